/*
 * Tests the coupon screen against the test server. Coupons are claimed through direct API calls,
 * one may be spent on an order, and each tab's list is reached through the pager adapter's
 * fragment. When the screen is opened with an order total in the "flag" extra, tapping a coupon
 * either shows a threshold warning or posts a BonusEvent and finishes. The test catches that event
 * through its own subscription.
 */
package com.fenrimex.team.breathe;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.fenrimex.team.breathe.activity.BonusActivity;
import com.fenrimex.team.breathe.bean.Bnous;
import com.fenrimex.team.breathe.event.BonusEvent;
import com.google.gson.JsonElement;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import breathe.server.ApiServer;

import static com.fenrimex.team.breathe.Steps.*;
import static org.junit.Assert.*;

/** Coupons: the two tabs, and picking one for an order. */
public class BonusTest extends AppTest {

    /**
     * Filled by onEvent. Only the order-mode test registers, so it stays null in the other.
     */
    private Bnous picked;

    @Subscribe
    public void onEvent(BonusEvent e) {
        picked = e.getBonus();
    }

    @After
    public void unsubscribe() {
        // This runs before AppTest's @After swaps out the default bus, so the subscription is
        // dropped from the bus it was made on. In the test that never registered, EventBus only
        // logs.
        EventBus.getDefault().unregister(this);
    }

    /** Claims the offers given; returns the user's unused coupon ids. */
    private static String[] claim(ApiServer.User u, String... offers) throws Exception {
        for (String o : offers) {
            api(u, "api/bnous/apply", "bonus_id", o);
        }
        String[] ids = new String[offers.length];
        int i = 0;
        // "own" set to "0" lists unused coupons. The array is sized by offers, so this relies on
        // the list holding no more entries than were just claimed.
        for (JsonElement c : api(u, "api/bnous", "own", "0").getAsJsonArray("data")) {
            ids[i++] = c.getAsJsonObject().get("id").getAsString();
        }
        return ids;
    }

    /** The coupon list of a tab, once its page exists. */
    private static RecyclerView list(BonusActivity a, int tab) {
        // getPage is null until the pager has created that tab's fragment, and the fragment's view
        // is null before it is inflated; either case returns null.
        Fragment f = ((FragmentPagerItemAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getPage(tab);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recycleView);
    }

    @Test
    public void unusedAndUsedTabsLoadWhenShown() throws Exception {
        ApiServer.User u = signIn();
        String[] ids = claim(u, "501", "502");
        // Spending the first coupon on an order leaves one unused coupon and one used coupon.
        order(u, 4, ids[0]);
        BonusActivity a = Robolectric.buildActivity(BonusActivity.class).setup().get();
        await(() -> list(a, 0) != null && list(a, 0).getAdapter().getItemCount() == 1);
        settle();
        // The neighbouring page exists by now, but it is expected to stay empty until its tab is
        // shown.
        assertEquals(0, list(a, 1).getAdapter().getItemCount());
        // without an order, a coupon is not picked
        assertFalse(row(list(a, 0), 0).isClickable());
        ((SmartTabLayout) a.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        await(() -> list(a, 1).getAdapter().getItemCount() == 1);
    }

    @Test
    public void couponForOrderNeedsTotalAboveItsThreshold() throws Exception {
        EventBus.getDefault().register(this);
        String[] ids = claim(signIn(), "501", "503");
        // The order total is passed as a string, "299.0".
        Intent fromOrder = new Intent(RuntimeEnvironment.getApplication(), BonusActivity.class).putExtra("flag", "299.0");
        BonusActivity a = Robolectric.buildActivity(BonusActivity.class, fromOrder).setup().get();
        await(() -> list(a, 0) != null && list(a, 0).getAdapter().getItemCount() == 2);
        // The second coupon's threshold is above the total, so it is refused and the screen stays
        // open.
        row(list(a, 0), 1).performClick();
        assertEquals("未到达使用优惠券的标准", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The first coupon qualifies, so its id and money come back in the event and the screen
        // closes.
        row(list(a, 0), 0).performClick();
        assertEquals(ids[0], picked.id);
        assertEquals("10", picked.money);
        assertTrue(a.isFinishing());
    }
}
