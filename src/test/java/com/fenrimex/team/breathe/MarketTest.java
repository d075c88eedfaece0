/*
 * Tests the market tab of HomeActivity, the goods list a category opens, and the coupon centre,
 * and holds static helpers that GoodDetailTest also imports. call runs the app's own Retrofit
 * requests synchronously to set up or read shop state. row forces a large layout so any adapter
 * position has a view, and started reduces the next started Intent to a comparable string. Each
 * screen talks to the in-process test server, and results are compared with what its routes hold.
 */
package com.fenrimex.team.breathe;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrimex.team.breathe.activity.GetCutActivity;
import com.fenrimex.team.breathe.activity.GoodListActivity;
import com.fenrimex.team.breathe.activity.HomeActivity;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.UserAction;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market tab, the goods list its grid opens, and the coupon centre. */
public class MarketTest extends AppTest {

    static UserAction api() {
        return ApiServiceSupport.getInstance().getUserAction();
    }

    /** The app's own request, run at once (to set up or read the signed-in user's shop state). */
    static <T> T call(Call<T> c) {
        try {
            // execute() runs on the calling thread. body() is null when the response is not
            // successful, so callers then fail on the dereference.
            return c.execute().body();
        } catch (IOException e) {
            // An I/O failure becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    static void toast(String text) {
        // Waits rather than reading once, because the toast may follow a network reply.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns the view of row i. */
    static View row(RecyclerView rv, int i) {
        // An exact 5000-pixel spec in both directions lays out enough rows for these short lists.
        // A position without a holder would throw a NullPointerException on the return line.
        int m = View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY);
        rv.measure(m, m);
        rv.layout(0, 0, 5000, 5000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String started(Activity a) {
        Intent in = shadowOf(a).getNextStartedActivity();
        // Produces a string such as ".activity.GoodListActivity 22 null": the class name relative
        // to the app package, then the "id" and "url" extras, with null for an absent extra.
        return in.getComponent().getShortClassName() + " " + in.getStringExtra("id") + " " + in.getStringExtra("url");
    }

    static View marketTab(HomeActivity home) {
        home.findViewById(R.id.activity_main_rbtn02).performClick();
        settle();
        // The market fragment is tagged "2".
        return home.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    @Test
    public void marketShowsBannersCategoriesAndTheChosenCategorysGrid() {
        signIn();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        View tab = marketTab(home);
        ListView categories = tab.findViewById(R.id.listView1);
        RecyclerView grid = tab.findViewById(R.id.recycleView);
        // Three categories appear, with the first one's three goods shown in the grid.
        await(() -> categories.getAdapter().getCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("口罩", text(row(grid, 0), R.id.name));

        // Choosing category 1 swaps the grid to its two goods, and its second item opens goods
        // list 22.
        categories.performItemClick(null, 1, 1);
        assertEquals(2, grid.getAdapter().getItemCount());
        row(grid, 1).performClick();
        assertEquals(".activity.GoodListActivity 22 null", started(home));

        ViewPager pages = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        List<String> opened = new ArrayList<>();
        // Pages are tapped in child order, which need not match banner order, so the opened
        // screens are checked by membership.
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            opened.add(started(home));
        }
        assertTrue(opened.contains(".activity.GoodDetailActivity 106 null"));
        assertTrue(opened.contains(".activity.WebActivity null http://127.0.0.1:" + server.port() + "/shop/promo.html"));

        tab.findViewById(R.id.cut).performClick();
        assertEquals(".activity.GetCutActivity null null", started(home));

        // pull to refresh only while the bar is fully expanded; a refresh neither doubles the
        // categories nor loses the chosen one
        BGARefreshLayout refresh = tab.findViewById(R.id.BGARefreshLayout);
        // The pull-down flag is private, so it is read by reflection.
        assertTrue(ReflectionHelpers.getField(refresh, "mPullDownRefreshEnable"));
        ((AppBarLayout) tab.findViewById(R.id.appBarLayout)).setExpanded(false, false);
        settle();
        assertFalse(ReflectionHelpers.getField(refresh, "mPullDownRefreshEnable"));
        // Refresh is started directly anyway. It must leave three categories and keep the category
        // 1 grid.
        refresh.beginRefreshing();
        settle();
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("峰流速仪", text(row(grid, 0), R.id.name));
        c.destroy();
    }

    @Test
    public void loggedOutMarketSendsTheUserToLogIn() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        settle();
        assertFalse(home.isFinishing());
        // Drops intents queued during start-up so that the next one read comes from the tab.
        shadowOf(home).clearNextStartedActivities();
        marketTab(home);
        assertEquals(".activity.LoginActivity null null", started(home));
        // Home finishes after sending the user to log in.
        assertTrue(home.isFinishing());
        c.destroy();
    }

    @Test
    public void goodsListPagesItsCategoryAndShowsTheCartBadge() {
        signIn();
        ActivityController<GoodListActivity> c = Robolectric.buildActivity(GoodListActivity.class,
                new Intent().putExtra("id", "11")).setup();
        GoodListActivity list = c.get();
        RecyclerView grid = list.findViewById(R.id.recycleView);
        // Waits for both the two goods of category 11 and the cart badge reading 0.
        await(() -> grid.getAdapter().getItemCount() == 2 && text(list.getWindow().getDecorView(), R.id.count).equals("0"));
        assertEquals("医用防护口罩(10只装)", text(row(grid, 0), R.id.name));
        assertEquals("¥25.90", text(row(grid, 0), R.id.unit));

        BGARefreshLayout refresh = list.findViewById(R.id.BGARefreshLayout);
        // Category 11 has a single page: loading more shows the no-more-data toast, and refresh
        // keeps the same two goods.
        refresh.beginLoadingMore();
        toast("没有更多数据了");
        assertEquals(2, grid.getAdapter().getItemCount());
        refresh.beginRefreshing();
        settle();
        assertEquals(2, grid.getAdapter().getItemCount());

        row(grid, 1).findViewById(R.id.all_item).performClick();
        assertEquals(".activity.GoodDetailActivity 102 null", started(list));
        list.findViewById(R.id.common_right).performClick();
        assertEquals(".activity.ShoppingCarActivity null null", started(list));

        // Adds 2 of goods 102 through the client. Pause and resume make the list fetch the badge
        // again, which counts quantities, so it reads 2.
        call(api().addCar("102", "黑色,M", "2"));
        c.pause().resume();
        await(() -> text(list.getWindow().getDecorView(), R.id.count).equals("2"));
    }

    @Test
    public void couponCentreClaimsACouponOnce() {
        signIn();
        GetCutActivity cut = Robolectric.buildActivity(GetCutActivity.class).setup().get();
        RecyclerView rv = cut.findViewById(R.id.recycleView);
        await(() -> rv.getAdapter().getItemCount() == 3);
        // Claiming row 1 puts its coupon of 30 into the "0" list. A second tap is refused, and the
        // list still holds one coupon.
        row(rv, 1).findViewById(R.id.coupon_action).performClick();
        toast(cut.getString(R.string.shangpin_gouwuquan));
        assertEquals("30", call(api().bnous("0")).getEntity().get(0).money);
        row(rv, 1).findViewById(R.id.coupon_action).performClick();
        toast("您已领取过该优惠券");
        assertEquals(1, call(api().bnous("0")).getEntity().size());
    }
}
