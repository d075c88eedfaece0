/*
 * Exercises the home screen's check tab against the in-process test server. Readings are stored
 * through HealthRoutes and HomeActivity is built; the test then waits until asynchronous loads
 * fill the latest reading, disc, ring, hints and the AM/PM tables. Posting HomeData on EventBus
 * makes the tab load again. Further tests cover the empty and logged-out states, adding a record
 * through AddRecordActivity and AddDataActivity's ruler, and the grading the API returns. The
 * static helpers find views by text, drive picker dialogs and popups, and run API calls
 * synchronously.
 */
package com.fenrimex.team.breathe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrimex.team.breathe.activity.AddDataActivity;
import com.fenrimex.team.breathe.activity.AddRecordActivity;
import com.fenrimex.team.breathe.activity.HomeActivity;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.TaylorAction;
import com.fenrimex.team.breathe.bean.AddPef;
import com.fenrimex.team.breathe.bean.AddRecord;
import com.fenrimex.team.breathe.event.HomeData;
import com.fenrimex.team.breathe.view.CircleView;
import com.fenrimex.team.breathe.view.DiscView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;

import breathe.server.ApiServer;
import breathe.server.HealthRoutes;
import retrofit2.Call;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The check tab (CheckFragment, its AM/PM pages) and adding a record; helpers of the health tests. */
public class CheckTest extends AppTest {

    /** Signed in, 10 years old, 140 cm: predicted PEF (140 - 100) x 5 + 100 = 300 L/min. */
    static ApiServer.User child() {
        // The server grades with this user's profile map, so the birth and height put here decide
        // the predicted value.
        ApiServer.User u = signIn();
        u.profile.put("birth", LocalDate.now().minusYears(10).toString());
        u.profile.put("height", "140cm");
        return u;
    }

    /** The texts of these views, space-joined. */
    static String texts(Activity a, int... ids) {
        return texts(a.getWindow().getDecorView(), ids);
    }

    static String texts(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            // The separator goes only between texts, so a single id yields its text alone.
            b.append(b.length() == 0 ? "" : " ").append(((TextView) root.findViewById(id)).getText());
        }
        return b.toString();
    }

    /** The view under root showing text (the first NumberPicker for null). */
    static View find(View root, String text) {
        // Depth-first and pre-order: the root is tested before its children, and the first match
        // in child order wins.
        if (text == null ? root instanceof NumberPicker
                : root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // For a leaf, or a view that is not a ViewGroup, the loop does not run and the result is
        // null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The view showing text in the latest dialog, null when that dialog is closed. */
    static View dialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A closed latest dialog gives null even if the text is inside it, which lets callers see
        // that a dialog was dismissed.
        return d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String popupTexts(int... ids) {
        return texts(popup().getContentView(), ids);
    }

    /** Sets the wheels of the picker just opened and taps 确定. */
    static void pick(int... values) {
        // The first NumberPicker's parent holds the wheels, and value i goes to its child i. The
        // wheels must therefore be the first children, in order; in the time picker that is hour,
        // then minute.
        ViewGroup wheels = (ViewGroup) dialog(null).getParent();
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        // Tapping the confirm text commits the values just set on the wheels.
        dialog("确定").performClick();
    }

    /** Runs a request of the app's API on the test thread. */
    static <T> T call(Call<T> call) {
        try {
            // Runs synchronously on the calling thread. A transport failure becomes an assertion
            // failure, so tests need no throws clause, and a null body is returned as it is.
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static String opens(Activity a, View v) {
        v.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // getShortClassName gives the name relative to the package, such as
        // .activity.LoginActivity, so the replace leaves LoginActivity. The result is null when
        // the click started nothing.
        return i == null ? null : i.getComponent().getShortClassName().replace(".activity.", "");
    }

    /** The home screen, with the permission request its start opened taken off. */
    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each getNextStartedActivity call removes one queued start, so the loop drains what the
        // screen's start queued and later opens calls see only what a click starts. The loop body
        // itself does nothing.
        while (shadowOf(home).getNextStartedActivity() != null) {
            home.getTitle();
        }
        return home;
    }

    /** Cells of the AM (0) or PM (1) page; rows first, two, three: today, yesterday, the day before. */
    private static String cells(HomeActivity home, int page, int... ids) {
        // Tag 0 is the check tab. Its child fragments are the pager pages, matched by the position
        // FragmentPagerItem stored in their arguments, not by their order in the list.
        for (Fragment f : home.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().getFragments()) {
            if (FragmentPagerItem.getPosition(f.getArguments()) == page) {
                return texts(f.getView(), ids);
            }
        }
        // No page at that position exists.
        throw new AssertionError();
    }

    private static int icon(HomeActivity home) {
        // Drawables are compared by the resource they were created from.
        return shadowOf(((ImageView) home.findViewById(R.id.confuse)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabShowsLatestReadingAndTablesAndRefreshesOnHomeData() {
        ApiServer.User u = child();
        HealthRoutes.of(server).record(u, LocalDate.now().minusDays(1), "08:00", 270);
        HealthRoutes.of(server).record(u, LocalDate.now().minusDays(1), "20:00", 210);
        HomeActivity home = home();
        DiscView disc = home.findViewById(R.id.discview);
        CircleView ring = home.findViewById(R.id.circle_view);
        // The latest reading is yesterday's 20:00 one, and it arrives asynchronously.
        await(() -> texts(home, R.id.value_content).equals("210"));
        // 210 = 70% of 300 (yellow); variability |270 - 210| / 240 = 25% (yellow)
        assertEquals(252, disc.getValue());
        assertEquals(Color.parseColor("#F5A623"), ring.getRadiusColor());
        assertEquals("70% 25% 您的PEF为预计值的70%,处于黄区水平,PEF日变异率为25%,处于黄区水平",
                texts(home, R.id.bottom_title1, R.id.bottom_title, R.id.tv_jieshi));
        assertEquals(R.mipmap.redgantan, icon(home));
        // On the AM page today's row is empty, and yesterday's 270 is 90% of 300; that page shows
        // --- in the variability column.
        assertEquals("--- 270 90% ---", cells(home, 0, R.id.first1, R.id.two1, R.id.two2, R.id.two3));
        // Yesterday's variability appears on the PM page.
        assertEquals("210 70% 25%", cells(home, 1, R.id.two1, R.id.two2, R.id.two3));
        home.findViewById(R.id.confuse).performClick();
        assertNotNull(dialog("最近一次测量处于黄区，提示哮喘控制欠佳，请按医嘱使用缓解药物并加强监测。"));

        // a reading of today, then HomeData: 300 = 100% (green), no variability today
        HealthRoutes.of(server).record(u, LocalDate.now(), "00:00", 300);
        // HomeData makes the tab load everything from the server again.
        EventBus.getDefault().post(new HomeData());
        await(() -> texts(home, R.id.value_content).equals("300"));
        // At 100% the disc is full: 360.
        assertEquals(360, disc.getValue());
        assertEquals(Color.parseColor("#2DB84C"), ring.getRadiusColor());
        assertEquals("100% --- 您的PEF为预计值的100%,处于绿区水平", texts(home, R.id.bottom_title1, R.id.bottom_title, R.id.tv_jieshi));
        assertEquals(R.mipmap.gantanhao, icon(home));
        // Today's AM row fills in, but variability needs both readings of a day, and today's PM
        // row is still empty.
        assertEquals("300 100% --- ---", cells(home, 0, R.id.first1, R.id.first2, R.id.first3) + " " + cells(home, 1, R.id.first1));

        // the tab's view rebuilt (detached, attached again) loads again and still hears HomeData
        FragmentManager fm = home.getSupportFragmentManager();
        Fragment tab = fm.findFragmentByTag("0");
        // commitNow runs each transaction at once, so the view is torn down and rebuilt before the
        // await starts.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        await(() -> texts(home, R.id.value_content).equals("300"));
        // A later time of today becomes the latest reading.
        HealthRoutes.of(server).record(u, LocalDate.now(), "00:01", 240);
        EventBus.getDefault().post(new HomeData());
        await(() -> texts(home, R.id.value_content).equals("240"));
    }

    @Test
    public void aRefreshAnsweredAfterLeavingFindsNoScreenToDrawOn() {
        ApiServer.User u = child();
        HealthRoutes.of(server).record(u, LocalDate.now(), "08:00", 270);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> texts(c.get(), R.id.value_content).equals("270"));
        // HomeData opens a loading dialog, which the test keeps hold of.
        EventBus.getDefault().post(new HomeData());
        Dialog spinner = ShadowDialog.getLatestDialog();
        // The screen is destroyed while that reload may still be pending, and the dialog must
        // close anyway.
        c.pause().stop().destroy();
        await(() -> !spinner.isShowing());
    }

    @Test
    public void emptyHistoryShowsNoDataAndEntriesOpenTheirScreens() {
        child();
        HomeActivity home = home();
        // With no readings the no-data image shows and the disc is removed from layout.
        await(() -> home.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.discview).getVisibility());
        assertEquals(home.getString(R.string.home_jieshi5) + " ---", texts(home, R.id.tv_jieshi) + " " + cells(home, 0, R.id.first1));
        String opened = "";
        // iv_nodata and tianjia both open AddRecordActivity.
        for (int id : new int[]{R.id.iv_nodata, R.id.tianjia, R.id.tv_look, R.id.zhineng}) {
            opened += opens(home, home.findViewById(id)) + " ";
        }
        for (int id : new int[]{R.id.pop_add, R.id.pop_report, R.id.pop_mine, R.id.pop_xbg}) {
            // Tapping an item closes the popup, so it is opened again for each item.
            home.findViewById(R.id.addinfo).performClick();
            opened += opens(home, popup().getContentView().findViewById(id)) + " ";
            assertFalse(popup().isShowing());
        }
        assertEquals("AddRecordActivity AddRecordActivity ReportActivity ZhiNengActivity AddRecordActivity "
                + "WeekReportActivity MyInfoActivity ZhiNengActivity ", opened);
        home.findViewById(R.id.confuse).performClick();
        // With no readings the confuse icon shows the no-record dialog instead of a grade.
        assertNotNull(dialog("暂无记录"));
        home.findViewById(R.id.confuse2).performClick();
        assertNotNull(dialog(home.getString(R.string.home_mingci)));
        // Each hint opens a popup, and its cancel view closes it.
        for (int id : new int[]{R.id.tv_jieshitis, R.id.tv_jieshitis2}) {
            home.findViewById(id).performClick();
            assertTrue(popup().isShowing());
            popup().getContentView().findViewById(R.id.cancel).performClick();
            assertFalse(popup().isShowing());
        }
    }

    @Test
    public void loggedOutEntriesAskForLoginAndTheGlossaryDoesNot() {
        HomeActivity home = home();
        // Without sign-in none of these starts an activity; each one shows the login prompt
        // instead.
        for (int id : new int[]{R.id.tv_look, R.id.tianjia, R.id.zhineng, R.id.addinfo, R.id.confuse}) {
            assertNull(opens(home, home.findViewById(id)));
            assertNotNull(dialog(home.getString(R.string.login_is)));
        }
        // The confirm button of the last prompt opens LoginActivity.
        assertEquals("LoginActivity", opens(home, dialog(home.getString(R.string.wanshang_queding))));
        // The glossary dialog needs no sign-in.
        home.findViewById(R.id.confuse2).performClick();
        assertNotNull(dialog(home.getString(R.string.home_mingci)));
    }

    /**
     * Set by onEvent when the app posts HomeData, and polled by await in the add-record test.
     */
    private boolean homeData;

    @Subscribe
    public void onEvent(HomeData event) {
        homeData = true;
    }

    @Test
    public void addRecordStoresThePefPickedOnTheRulerAndShowsItsGrade() {
        ApiServer.User u = child();
        // Registered before the save so that the HomeData it posts is caught; it is unregistered
        // once the wait ends.
        EventBus.getDefault().register(this);
        AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class).setup().get();
        add.findViewById(R.id.btn_ensure).performClick();
        // Confirming with no time or PEF chosen is refused with a toast.
        assertEquals(add.getString(R.string.wanshang_tishi), ShadowToast.getTextOfLatestToast());
        LocalTime later = LocalTime.now().plusMinutes(1);
        // At 23:59, one minute later wraps to 00:00, which is not after now, so the future-time
        // check is skipped then.
        if (later.isAfter(LocalTime.now())) {
            add.findViewById(R.id.lin_time).performClick();
            pick(later.getHour(), later.getMinute());
            assertEquals("选择时间不得超过当前时间", ShadowToast.getTextOfLatestToast());
        }
        add.findViewById(R.id.lin_time).performClick();
        // 00:00 of today is never in the future.
        pick(0, 0);
        add.findViewById(R.id.lin_pef).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("type", -1));
        AddDataActivity data = Robolectric.buildActivity(AddDataActivity.class, intent).setup().get();
        // The ruler starts at 400.
        assertEquals("400", texts(data, R.id.tv_value));
        // dragged right by 190 tick spacings (10 dp): 190 steps down
        View ruler = data.findViewById(R.id.ruler);
        // Down at x 100 and up 1900 dp further right, converted to pixels by the screen density.
        // 1900 dp is 190 ticks of 10 dp, one unit each, so 400 - 190 = 210.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP,
                100 + 1900 * data.getResources().getDisplayMetrics().density, 10, 0));
        assertEquals("210", texts(data, R.id.tv_value));
        data.findViewById(R.id.btn_ensure).performClick();
        assertTrue(data.isFinishing());
        // Once AddDataActivity confirms, AddRecordActivity shows the picked time and value.
        assertEquals("00:00 210L/min", texts(add, R.id.tv_time, R.id.tv_pef));

        add.findViewById(R.id.btn_ensure).performClick();
        // The save is complete once HomeData has arrived; only then is the popup read.
        await(() -> homeData);
        EventBus.getDefault().unregister(this);
        // 210 of the predicted 300 is 70%, the yellow zone.
        assertEquals("210 PEF为预计值的70%，处于黄区", popupTexts(R.id.pop_pef, R.id.pop_result));
        // Exactly one record, today's at 00:00, is stored.
        assertEquals("[" + LocalDate.now() + " 00:00 210]", HealthRoutes.of(server).records(u).toString());
        popup().getContentView().findViewById(R.id.cancel).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void gradesFollowPercentOfPredictedAndVariability() {
        // Calls the API directly, with no screen involved.
        TaylorAction api = ApiServiceSupport.getInstance().getTaylorAction();
        // PM after an AM of 300: variability |AM - PM| / mean, its colour, the PM's colour, warning
        for (String c : new String[]{"270 11 #2DB84C #2DB84C false", "240 22 #F5A623 #2DB84C true",
            "200 40 #E94B3C #F5A623 true"}) {
            // Each case has a freshly signed-in child, so only that case's two readings exist.
            ApiServer.User u = child();
            HealthRoutes.of(server).record(u, LocalDate.now().minusDays(1), "08:00", 300);
            // Worked case 240: |300 - 240| / 270 = 22.2%, rounded to 22 and yellow; 240 is 80% of
            // 300, still green. Case 200: 100 / 250 = 40%, red, while 200 is 67%, yellow.
            HealthRoutes.of(server).record(u, LocalDate.now().minusDays(1), "20:00", Integer.parseInt(c.split(" ")[0]));
            // pm.get(1) is yesterday's PM row, since rows run from today.
            AddRecord r = call(api.Main()).getEntity();
            assertEquals(c, c.split(" ")[0] + " " + r.pm.get(1).pefr + " " + r.current.pefr_color + " "
                    + r.current.pef_color + " " + r.show_warn);
        }
        ApiServer.User u = child();
        // of 300: from 80% green, from 60% yellow, below red (percent rounded)
        for (String c : new String[]{"240 #2DB84C 80%，处于绿区", "237 #F5A623 79%，处于黄区", "180 #F5A623 60%，处于黄区",
            "177 #E94B3C 59%，处于红区"}) {
            // For example, 237 / 300 = 79%, below 80 and so yellow; 177 gives 59%, below 60 and so
            // red.
            AddPef r = call(api.UserCheck(c.split(" ")[0], "00:00")).getEntity();
            assertEquals(c, r.pef + " " + r.pef_color + " " + r.pef_result.replace("PEF为预计值的", ""));
        }
        assertEquals("PEF值无效", call(api.UserCheck("0", "00:00")).msg);
        // adults (Nunn & Gregg): a man of 30 and 175 cm predicts 633 L/min, a woman of 30 and 165 cm 489
        u.profile.put("birth", LocalDate.now().minusYears(30).toString());
        u.profile.put("height", "175cm");
        // The regex drops everything up to 的 and from the first full-width comma on, leaving only
        // the percent.
        assertEquals("100%", call(api.UserCheck("633", "00:00")).getEntity().pef_result.replaceAll(".*的|，.*", ""));
        u.profile.put("gender", "2");
        u.profile.put("height", "165cm");
        assertEquals("100%", call(api.UserCheck("489", "00:00")).getEntity().pef_result.replaceAll(".*的|，.*", ""));
        // Without a height the server refuses to grade and answers with a message.
        u.profile.remove("height");
        assertEquals("请先完善性别、出生日期和身高", call(api.UserCheck("489", "00:00")).msg);
    }
}
