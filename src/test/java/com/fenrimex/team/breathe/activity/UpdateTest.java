package com.fenrimex.team.breathe.activity;

import android.app.AlertDialog;

import com.fenrimex.team.breathe.AppTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import breathe.server.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check HomeActivity starts: api/version against the installed version code (1). */
public class UpdateTest extends AppTest {

    @Test
    public void updateDialogShowsOnlyWhenTheServerHasANewerVersion() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            settle();
        }
        assertNull("same version as installed: no dialog", ShadowAlertDialog.getLatestAlertDialog());

        JsonObject version = AccountRoutes.of(server).version;
        JsonObject seeded = version.deepCopy();
        version.addProperty("version_code", 2);
        version.addProperty("version_name", "1.1");
        version.addProperty("content", "修复了若干问题");
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            for (String key : seeded.keySet()) {
                version.add(key, seeded.get(key));
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本：1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了若干问题", shadowOf(dialog).getMessage().toString());
    }
}
