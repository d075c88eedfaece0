/*
 * Tests the PEF record list and the week report built from HealthRoutes data. child(), from
 * CheckTest's static helpers, supplies the signed-in user whose records, diary entries and ACT
 * test are seeded. Percentages come out against 300: 180, 270 and 150 L/min show as 60%, 90% and
 * 50%, with yellow, green and red zones. The week test also pages back and forward a week, and
 * checks that a reply arriving after the screen is destroyed is handled. The friend test opens
 * someone else's report by "id".
 */
package com.fenrimex.team.breathe;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import com.fenrimex.team.breathe.activity.*;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.bean.ReportContent.Health;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

import breathe.server.ApiServer;
import breathe.server.HealthRoutes;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static com.fenrimex.team.breathe.CheckTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The record list (ReportActivity) and the week report (WeekReportActivity). */
public class ReportTest extends AppTest {

    /**
     * Two-digit month and day labels, as in the week report's date range header.
     */
    private static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("MM月dd日");

    private static String row(RecyclerView list, int position) {
        // A RecyclerView creates holders only for laid-out positions, so the list is measured and
        // laid out first. 2000px tall leaves room for every row here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 2000);
        return texts(list.findViewHolderForAdapterPosition(position).itemView,
                R.id.report_date, R.id.report_time, R.id.report_pef, R.id.report_percent);
    }

    /** chart01 or chart02's values, "-" for 0. */
    private static String points(WeekReportActivity w, int chart) {
        List<String> out = new ArrayList<>();
        for (PointValue p : ((LineChartView) w.findViewById(chart)).getLineChartData().getLines().get(0).getValues()) {
            // A Y of 0 marks a slot with no value and is printed as "-". Other values are cut to
            // whole numbers.
            out.add(p.getY() == 0 ? "-" : String.valueOf((int) p.getY()));
        }
        return String.join(" ", out);
    }

    @Test
    public void storedRecordsAreListedNewestFirstAndRefreshedOnPull() {
        ApiServer.User u = child();
        HealthRoutes.of(server).record(u, LocalDate.now().minusDays(1), "19:30", 270);
        HealthRoutes.of(server).record(u, LocalDate.now(), "00:00", 180);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        RecyclerView list = report.findViewById(R.id.recycleView);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Newest first. 180 of 300 is 60% and falls in the yellow zone. 270 is 90%, green, and
        // 19:30 is labelled PM.
        assertEquals(LocalDate.now() + " AM 00:00 180L/min 60% 黄区", row(list, 0));
        assertEquals(LocalDate.now().minusDays(1) + " PM 19:30 270L/min 90% 绿区", row(list, 1));
        HealthRoutes.of(server).record(u, LocalDate.now(), "00:01", 150);
        ((BGARefreshLayout) report.findViewById(R.id.BGARefreshLayout)).beginRefreshing();
        await(() -> list.getAdapter().getItemCount() == 3);
        // 150 is 50%, red. The pull refresh brings the new record to the top.
        assertEquals(LocalDate.now() + " AM 00:01 150L/min 50% 红区", row(list, 0));
        report.findViewById(R.id.right).performClick();
        Intent week = shadowOf(report).getNextStartedActivity();
        assertEquals(WeekReportActivity.class.getName(), week.getComponent().getClassName());
        // The user's own report is opened without an "id" extra.
        assertFalse(week.hasExtra("id"));

        child();
        ReportActivity empty = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // A new child with no records gets the api_notdata toast.
        await(() -> empty.getString(R.string.api_notdata).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weekIsComputedFromRecordsDiaryAndTestAndMovesByWeeks() {
        ApiServer.User u = child();
        LocalDate today = LocalDate.now();
        // The current week runs from six days ago to today, seven days in all.
        LocalDate first = today.minusDays(6);
        HealthRoutes h = HealthRoutes.of(server);
        h.record(u, first, "08:00", 300);
        h.record(u, first, "19:00", 240);
        h.record(u, first, "21:00", 210);
        h.record(u, today.minusDays(1), "07:30", 270);
        // The day before the week is not in this chart. It shows up as the 50 after paging left.
        h.record(u, first.minusDays(1), "08:00", 150);
        // Symptom "2" is logged on two days and "3" on one, matching the 咳嗽2 and 喘息1 counts below.
        h.diary(u, today.minusDays(2), new HashSet<>(Arrays.asList("2", "3")), new HashSet<>(Arrays.asList("1", "6")));
        h.diary(u, today.minusDays(3), new HashSet<>(Arrays.asList("2")), new HashSet<>(Arrays.asList("6")));
        call(ApiServiceSupport.getInstance().getTaylorAction().ServiceResult("1", "20"));

        WeekReportActivity w = Robolectric.buildActivity(WeekReportActivity.class).setup().get();
        await(() -> w.findViewById(R.id.loadView).getVisibility() == View.GONE);
        assertEquals(first.format(LABEL) + "-" + today.format(LABEL), texts(w, R.id.time));
        // best AM and PM per day in % of 300; variability |300 - 240| / 270 = 22%
        assertEquals("100 80 - - - - - - - - 90 - - -", points(w, R.id.chart01));
        assertEquals("22 - - - - - -", points(w, R.id.chart02));
        assertEquals("小明 男\t\t\t10岁\t\t\t140cm 1 2", texts(w, R.id.name, R.id.age, R.id.tv_kongzhi, R.id.tv_jinji));
        Adapter grid = ((GridView) w.findViewById(R.id.mgv)).getAdapter();
        Health cough = (Health) grid.getItem(0);
        Health wheeze = (Health) grid.getItem(1);
        assertEquals("7 咳嗽2 喘息1", grid.getCount() + " " + cough.name + cough.count + " " + wheeze.name + wheeze.count);
        assertEquals("ACT 20分 良好控制", texts(w, R.id.tv_actname, R.id.tv_actscore, R.id.tv_actcontrol));
        assertEquals(View.GONE, w.findViewById(R.id.common_right).getVisibility());
        LineChartView chart = w.findViewById(R.id.chart01);
        // Touching point 1, the first day's PM, toasts the raw PEF 240.0 rather than the
        // percentage.
        chart.getOnValueTouchListener().onValueSelected(0, 1, chart.getLineChartData().getLines().get(0).getValues().get(1));
        assertEquals("PEF:240.0", ShadowToast.getTextOfLatestToast());
        // Forward is disabled on the current week.
        assertFalse(w.findViewById(R.id.right).isEnabled());

        w.findViewById(R.id.left).performClick();
        // The previous week holds only the 150 from the day before first, its last day's AM,
        // giving 50 in slot 12.
        await(() -> points(w, R.id.chart01).equals("- - - - - - - - - - - - 50 -"));
        assertEquals(first.minusDays(7).format(LABEL) + "-" + first.minusDays(1).format(LABEL), texts(w, R.id.time));
        assertEquals("0", texts(w, R.id.tv_jinji));
        // That week has no diary and no ACT result, so the count reads 0 and the ACT block is
        // hidden.
        assertEquals(View.GONE, w.findViewById(R.id.lin_act).getVisibility());
        w.findViewById(R.id.right).performClick();
        await(() -> points(w, R.id.chart01).startsWith("100 80"));
        assertFalse(w.findViewById(R.id.right).isEnabled());

        // left while a week is loading: its reply finds no screen to draw on
        ActivityController<WeekReportActivity> gone = Robolectric.buildActivity(WeekReportActivity.class).setup();
        await(() -> gone.get().findViewById(R.id.loadView).getVisibility() == View.GONE);
        // Forgets the earlier report query, so the wait below sees only the request started by
        // this click.
        server.queries.remove("api/check/report");
        gone.get().findViewById(R.id.left).performClick();
        gone.pause().stop().destroy();
        await(() -> server.queries.containsKey("api/check/report"));
        // settle lets the pending reply be handled after destroy; the test passes only if nothing
        // throws.
        settle();
    }

    @Test
    public void friendsReportOffersRelationAndWhatsApp() {
        ApiServer.User friend = child();
        friend.profile.put("bm_use_alias", "小红");
        HealthRoutes.of(server).record(friend, LocalDate.now(), "00:00", 150);
        ApiServer.User stranger = signIn();
        // The second signIn makes a new user who befriends the child by invite code. stranger was
        // signed in but never added.
        signIn();
        call(ApiServiceSupport.getInstance().getUserAction().addFriend(friend.profile.get("invite_code")));

        // as MyFriendActivity opens it: the friend's user_id under "id"
        Intent open = new Intent().putExtra("id", friend.id);
        WeekReportActivity w = Robolectric.buildActivity(WeekReportActivity.class, open).setup().get();
        await(() -> texts(w, R.id.name).equals("小红"));
        // Today's 150 shows in the last AM slot as 50, and its PM slot is empty.
        assertTrue(points(w, R.id.chart01).endsWith("50 -"));
        assertEquals(View.VISIBLE, w.findViewById(R.id.edit_right).getVisibility());
        w.findViewById(R.id.layout_user).performClick();
        Intent relation = shadowOf(w).getNextStartedActivity();
        assertEquals(RelationActivity.class.getName(), relation.getComponent().getClassName());
        assertEquals(friend.id, relation.getStringExtra("id"));
        // For a friend, common_right is labelled WhatsApp, while it is hidden on the user's own
        // report.
        assertEquals("WhatsApp", texts(w, R.id.common_right));
        w.findViewById(R.id.common_right).performClick();
        assertEquals(w.getString(R.string.wahtsapp), ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(WeekReportActivity.class, open.putExtra("id", stranger.id)).setup();
        // An id that is not among the user's friends gets the 该亲友不存在 toast.
        await(() -> "该亲友不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
