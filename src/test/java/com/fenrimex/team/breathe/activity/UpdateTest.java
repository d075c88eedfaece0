/*
 * Checks the update check that HomeActivity starts, comparing the server's version entry with the
 * installed version code. With the seeded entry no dialog may appear; after the entry is raised to
 * version_code 2, the dialog shows the new name and content. Its positive button downloads the
 * package, and the next dialog's positive button starts an install intent whose file must match
 * the server's bytes. The version JsonObject is shared server state, so the test puts back the
 * seeded values in a finally block.
 */
package com.fenrimex.team.breathe.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenrimex.team.breathe.AppTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import breathe.server.AccountRoutes;
import breathe.server.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check HomeActivity starts: api/version against the installed version code (1). */
public class UpdateTest extends AppTest {

    @Test
    public void updateDialogShowsOnlyWhenTheServerHasANewerVersionAndItsPackageInstalls() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // A missing dialog can't be awaited, so the loop keeps settling for two seconds to give
        // the check time to finish before asserting nothing showed.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            settle();
        }
        assertNull("same version as installed: no dialog", ShadowAlertDialog.getLatestAlertDialog());

        JsonObject version = AccountRoutes.of(server).version;
        // Snapshot of the seeded entry, taken before the three properties are overwritten.
        JsonObject seeded = version.deepCopy();
        version.addProperty("version_code", 2);
        version.addProperty("version_name", "1.1");
        version.addProperty("content", "修复了若干问题");
        try {
            // A second HomeActivity, built after the change, runs the check against the newer
            // version.
            Robolectric.buildActivity(HomeActivity.class).setup();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            // Re-adding each seeded key replaces the changed values even if the await fails, so
            // later tests see the seeded entry.
            for (String key : seeded.keySet()) {
                version.add(key, seeded.get(key));
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本：1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了若干问题", shadowOf(dialog).getMessage().toString());

        // 立即更新 downloads the package the server publishes; 安装 hands it to the installer
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "下载完成".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Clears activities already queued on the application so the next one read is the one the
        // install button starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file must hold exactly the bytes of the package the server serves.
        assertArrayEquals(Files.readAllBytes(ApiServer.data("download/breathe-1.0.apk")),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
    }
}
