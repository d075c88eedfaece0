/*
 * Checks the doctor list against the test server. DoctorListActivity loads doctors into a
 * RecyclerView inside a BGARefreshLayout, with load-more and pull-to-refresh. Its area and filter
 * popups narrow the list through new requests. A row opens MingYiDetailsActivity, which loads that
 * doctor's details. Every list change arrives asynchronously, so each step waits with await before
 * checking.
 */
package com.fenrimex.team.breathe;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrimex.team.breathe.activity.DoctorListActivity;
import com.fenrimex.team.breathe.activity.MingYiDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Doctors: DoctorListActivity's pages, area and filter popups, and MingYiDetailsActivity. */
public class DoctorListTest extends AppTest {

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void tapRow(ListView lv, int i) {
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    private static String name(RecyclerView rv, int i) {
        // Until it is measured and laid out, the RecyclerView has no bound holders, and
        // findViewHolderForAdapterPosition would return null. The 4000 px height leaves room for
        // the rows read here.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.doctor_name)).getText().toString();
    }

    @Test
    public void doctorsComeInPagesWithRefreshAndNextPage() throws Exception {
        signIn();
        DoctorListActivity a = Robolectric.buildActivity(DoctorListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycleView);
        BGARefreshLayout refresh = a.findViewById(R.id.BGARefreshLayout);
        // The first page holds ten doctors.
        await(() -> rv.getAdapter().getItemCount() == 10);
        // a failed next page is asked for again
        nextPageFails(refresh);
        // After the failed attempt, loading more again brings two more doctors.
        refresh.beginLoadingMore();
        await(() -> rv.getAdapter().getItemCount() == 12 && !refresh.isLoadingMore());
        refresh.beginLoadingMore();
        // The next page is empty: a toast reports it and the list keeps its twelve rows.
        await(() -> a.getString(R.string.api_notdata).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rv.getAdapter().getItemCount());
        refresh.beginRefreshing();
        // Refreshing replaces the list with the first page rather than adding to it.
        await(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("王建国", name(rv, 0));
    }

    @Test
    public void areaAndFilterNarrowTheListAndARowOpensTheDoctor() {
        signIn();
        DoctorListActivity a = Robolectric.buildActivity(DoctorListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycleView);
        await(() -> rv.getAdapter().getItemCount() == 10);
        settle();
        a.findViewById(R.id.cbox_area).performClick();
        ListView head = popup().findViewById(R.id.lv_head);
        ListView item = popup().findViewById(R.id.lv_item);
        // Tapping head row 3 fills lv_item with that entry's two sub-entries.
        tapRow(head, 3);
        assertEquals(2, item.getAdapter().getCount());
        assertEquals("广州", item.getAdapter().getItem(0));
        // Choosing a sub-entry reloads the list for that area and puts its name on cbox_area.
        tapRow(item, 0);
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("广州", ((TextView) a.findViewById(R.id.cbox_area)).getText().toString());

        a.findViewById(R.id.cbox_xuan).performClick();
        View pop = popup();
        ((ViewGroup) pop.findViewById(R.id.tag1)).getChildAt(0).performClick();
        pop.findViewById(R.id.submit).performClick();
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("刘洋", name(rv, 0));

        // The row click starts the details screen, and building it from that intent loads the same
        // doctor.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MingYiDetailsActivity.class.getName(), intent.getComponent().getClassName());
        MingYiDetailsActivity d = Robolectric.buildActivity(MingYiDetailsActivity.class, intent).setup().get();
        TextView tvname = d.findViewById(R.id.tvname);
        // The details load asynchronously after setup.
        await(() -> tvname.getText().length() > 0);
        assertEquals("刘洋", tvname.getText().toString());
        assertEquals("呼吸内科 | 主任医师", ((TextView) d.findViewById(R.id.tvzhiwei)).getText().toString());
        // tag holds one view for each of the doctor's tags.
        assertEquals(3, ((ViewGroup) d.findViewById(R.id.tag)).getChildCount());

        // the first entry of the first area clears the area
        a.findViewById(R.id.cbox_area).performClick();
        tapRow((ListView) popup().findViewById(R.id.lv_item), 0);
        // Clearing the area widens the list again.
        await(() -> rv.getAdapter().getItemCount() == 4);
    }
}
