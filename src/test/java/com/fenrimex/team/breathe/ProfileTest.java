/*
 * Tests the profile screens under Robolectric. These are the MyInfoActivity field editors, the
 * avatar path from photo picker through UCrop to an upload at the server's OSS endpoint,
 * RelationActivity for the user's own relation, and MyHealthyInfoActivity. Each test starts from
 * user(), then builds the activity with setup() so its lifecycle runs through resume. It acts
 * through clicks, popup text and picker helpers, then checks the views together with the
 * preferences or the server-side profile map.
 */
package com.fenrimex.team.breathe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import com.fenrimex.team.breathe.activity.*;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import breathe.server.AccountRoutes;
import breathe.server.ApiServer;
import me.iwf.photopicker.PhotoPicker;

import static com.fenrimex.team.breathe.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My info, avatar, own relation and the health record. */
public class ProfileTest extends AppTest {

    /** A signed-in user with the profile stored as the login stores it. */
    private ApiServer.User user() {
        ApiServer.User u = signIn();
        // commit() writes synchronously, so the values are in place before any activity reads
        // them; MyInfoActivity shows the stored height as is.
        prefs().edit().putString("relation", "自己").putString("height", "175cm").commit();
        return u;
    }

    @Test
    public void myInfoShowsAndChangesEachField() {
        ApiServer.User u = user();
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("175cm", text(a, R.id.change_jcr_height));
        assertEquals(u.mobile, text(a, R.id.telephone));

        a.findViewById(R.id.change_ll_name).performClick();
        // An empty name is rejected with the name_toast message before any request is made.
        typeInPopup("");
        assertEquals(a.getString(R.string.name_toast), ShadowToast.getTextOfLatestToast());
        typeInPopup("阿明");
        await(() -> text(a, R.id.name).equals("阿明"));
        a.findViewById(R.id.change_ll_jcr_name).performClick();
        typeInPopup("王建国");
        await(() -> text(a, R.id.change_jcr_name).equals("王建国"));
        // The relation label is built around the contact's name, as 是 + name + 的.
        assertEquals("是王建国的", text(a, R.id.relation_text));

        // The birth date is 40 years back from the current year, so the shown age is 40 whichever
        // year the test runs; the assertion counts only the year difference.
        int year = java.time.LocalDate.now().getYear() - 40;
        a.findViewById(R.id.change_ll_jcr_age).performClick();
        pick(year, 1, 15);
        await(() -> prefs().getString("birthday", "").equals(year + "-01-15"));
        assertEquals("40", text(a, R.id.change_jcr_age));
        a.findViewById(R.id.change_ll_jcr_height).performClick();
        // Going by these pairs, pick(140) shows 180cm and pick(62) shows 65kg, so the argument is
        // a position in the picker's list, not the value itself.
        pick(140);
        await(() -> text(a, R.id.change_jcr_height).equals("180cm"));
        a.findViewById(R.id.change_ll_jcr_weight).performClick();
        pick(62);
        await(() -> text(a, R.id.change_jcr_weight).equals("65kg"));
        a.findViewById(R.id.change_ll_jcr_sex).performClick();
        pick(1);
        await(() -> text(a, R.id.change_jcr_sex).equals("女"));
        // Choosing 女 is sent to the server as gender "2".
        assertEquals("2", u.profile.get("gender"));
    }

    @Test
    public void avatarGoesThroughPickerCropAndOss() throws Exception {
        ApiServer.User u = user();
        // Routes the app's OSS uploads to the server's endpoint through a system property. It is
        // set before the activity is built.
        System.setProperty("breathe.oss.endpoint", AccountRoutes.of(server).ossEndpoint());
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        a.findViewById(R.id.change_ll_icon).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", picker.getComponent().getClassName());
        File photo = new File(a.getCacheDir(), "pick.jpg");
        // Known bytes, so that the uploaded object can be compared byte for byte after download.
        byte[] bytes = "the bytes travel unchanged".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        // Answers the picker as PhotoPicker would, with the chosen file paths in a string list
        // extra.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Intent crop = shadowOf(a).getNextStartedActivity();
        // The picked file goes to UCrop as the input URI.
        assertEquals(Uri.fromFile(photo), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        File cropped = new File(a.getCacheDir(), "photo.jpeg");
        // Writes the same bytes as the crop output, so the upload must carry exactly these bytes.
        Files.write(cropped.toPath(), bytes);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        // The avatar preference is set only once the upload has finished, so waiting on it waits
        // for the upload.
        await(() -> !prefs().getString("avatar", "").isEmpty());
        String url = prefs().getString("avatar", "");
        // The object name is the user's mobile number followed by digits and a .jpeg suffix, under
        // the OSS endpoint.
        assertTrue(url, url.matches(AccountRoutes.of(server).ossEndpoint() + "/" + u.mobile + "\\d+\\.jpeg"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    private static RelationActivity relation() {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        info.findViewById(R.id.change_ll_relation).performClick();
        // Uses the intent that MyInfoActivity actually started, so RelationActivity gets the same
        // extras it would in the app.
        return Robolectric.buildActivity(RelationActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    private static boolean ticked(GridView grid, int i) {
        // Builds a fresh item view from the adapter, so the checkbox reflects the adapter's
        // current selection rather than a recycled view.
        return ((CheckBox) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_cbox)).isChecked();
    }

    @Test
    public void ownRelationIsPreselectedAndChanged() {
        ApiServer.User u = user();
        // no stored relation: no box is ticked, and confirming keeps the server's
        prefs().edit().putString("relation", "").commit();
        RelationActivity none = relation();
        // There are twelve relation choices, and none is ticked when the stored relation is empty.
        for (int i = 0; i < 12; i++) {
            assertFalse(ticked(none.findViewById(R.id.mygridview), i));
        }
        none.findViewById(R.id.sure).performClick();
        // Confirming with nothing chosen shows content_toast, and the screen stays open.
        assertEquals(none.getString(R.string.content_toast), ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(none.isFinishing());
        assertEquals("自己", u.profile.get("relation"));

        prefs().edit().putString("relation", "自己").commit();
        RelationActivity a = relation();
        GridView grid = a.findViewById(R.id.mygridview);
        // 自己 is the last choice, at position 11.
        assertTrue(ticked(grid, 11));
        // Position 0 is 爸爸, which confirming writes both to the preference and to the server
        // profile.
        grid.performItemClick(null, 0, 0);
        a.findViewById(R.id.sure).performClick();
        await(a::isFinishing);
        assertEquals("爸爸", prefs().getString("relation", ""));
        assertEquals("爸爸", u.profile.get("relation"));
    }

    @Test
    public void healthRecordShowsProfileFiguresAndPlans() throws Exception {
        ApiServer.User u = user();
        // Seeds a measured PEF of 400 and one medication plan through the API.
        api(u, "api/user/check", "pef", "400", "time", "00:00");
        api(u, "api/service/mnadd", "name", "沙丁胺醇", "spec", "100ug", "frequence", "一天2次", "remind", "08:00");
        MyHealthyInfoActivity a = Robolectric.buildActivity(MyHealthyInfoActivity.class).setup().get();
        await(() -> text(a, R.id.pef1).equals("400"));
        assertEquals("男", text(a, R.id.sex));
        // row 1 holds measured values: no FEV1/FVC measured, none shown
        assertEquals("---", text(a, R.id.fev1));
        assertEquals("---", text(a, R.id.fvc1));
        // Row 3 holds a percentage, so only its trailing % sign is checked.
        assertTrue(text(a, R.id.pef3).endsWith("%"));
        ListView list = a.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        // The single plan row shows its frequence value.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("一天2次", ((TextView) row.findViewById(R.id.time)).getText().toString());

        int[] rows = {R.id.layout_jczl, R.id.layout_zytz, R.id.layout_zhiliao};
        Class<?>[] screens = {MyInfoActivity.class, WeekReportActivity.class, CurePlanActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            // started reads the class of the next activity the screen started. Each of the three
            // rows must open its own screen.
            assertEquals(screens[i].getName(), started(a));
        }
        list.performItemClick(row, 0, 0);
        assertEquals(CurePlanActivity.class.getName(), started(a));
    }
}
