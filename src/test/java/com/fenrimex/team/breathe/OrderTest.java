/*
 * Exercises the order screens under Robolectric against the shop routes of the in-process server.
 * Each test signs in, creates orders with buy and moves them through states with shop().paid and
 * shop().ship, then opens OrderListActivity or OrderDetailActivity and polls with await until the
 * asynchronous UI shows the server's state. The tab helper switches ViewPager pages, and pay
 * drives the payment popup. The refreshes counter grows only after a test registers this instance
 * on EventBus. The last test skips the UI and calls action directly to check which action codes
 * each order state accepts.
 */
package com.fenrimex.team.breathe;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.fenrimex.team.breathe.activity.OrderDetailActivity;
import com.fenrimex.team.breathe.activity.OrderListActivity;
import com.fenrimex.team.breathe.event.OrderRefreshEvent;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import breathe.server.ShopRoutes.Order;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OrderListActivity with its OrderFragment tabs, and OrderDetailActivity. */
public class OrderTest extends OrderFlowBase {

    /**
     * JUnit builds a new test instance for each method, so this starts at zero in every test and
     * only counts once that test has registered on EventBus.
     */
    private int refreshes;

    @Subscribe
    public void onEvent(OrderRefreshEvent e) {
        refreshes++;
    }

    /**
     * The fragment behind page i may have no view yet right after setCurrentItem, so this waits
     * for getPage(i).getView() to be non-null. It returns that view so that rows and row search
     * only inside this tab.
     */
    private static View tab(OrderListActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) pager.getAdapter();
        await(() -> pages.getPage(i).getView() != null);
        return pages.getPage(i).getView();
    }

    /** Pays in the pay popup; the stand-ins answer unpaid (Alipay: the app says so). */
    private static void pay(View agree, int row) {
        // Clears the recorded toasts so that the wait below cannot pass on a failure toast left by
        // an earlier payment.
        ShadowToast.reset();
        agree.performClick();
        // The payment popup is the latest PopupWindow that Robolectric recorded for the
        // application, and row selects the payment channel inside its content.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        // For the Alipay row this waits for the 支付失败 toast. For any other row the condition is
        // true at once, so the caller must settle() before checking anything.
        await(() -> row != R.id.layout_zhifubao || "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tabsListByStatusWithPagesRefreshAndEmptyView() throws Exception {
        signIn();
        // Eleven unpaid orders fill one page of ten in the 待付款 tab and leave one for the second
        // page.
        for (int i = 0; i < 11; i++) {
            buy("102", "黑色,S", "1");
        }
        Order paid = buy("105", "蓝色,标准款", "1");
        shop().paid(paid.sn);
        OrderListActivity a = open(OrderListActivity.class, new Intent().putExtra("index", 1)).get();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        View toPay = tab(a, 1);
        await(() -> rows(toPay) == 10);
        // The newest order is the paid one, made last, so size()-2 is the newest unpaid order; row
        // 0 showing it proves the list runs newest first.
        assertEquals("订单号：" + shop().orders.get(shop().orders.size() - 2).sn, text(row(toPay, 0), R.id.name));
        BGARefreshLayout layout = toPay.findViewById(R.id.BGARefreshLayout);
        // a failed next page is asked for again
        nextPageFails(layout);
        layout.beginLoadingMore();
        // Ten rows from page one plus the single row left on page two give 11. isLoadingMore being
        // false shows that the retried load was closed off.
        await(() -> rows(toPay) == 11 && !layout.isLoadingMore());
        layout.beginLoadingMore();
        // A third page has nothing, so the list reports this through a toast instead of adding
        // rows.
        await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        layout.beginRefreshing();
        // A pull refresh reloads page one only, which drops the count from 11 back to 10.
        await(() -> rows(toPay) == 10);

        View toShip = tab(a, 2);
        await(() -> rows(toShip) == 1);
        assertEquals("已付款", text(row(toShip, 0), R.id.status));
        View toReceive = tab(a, 3);
        // Tab 3 has no orders at all, so the wait is for its empty notice rather than for a row
        // count.
        await(() -> shown(toReceive, R.id.layout_no_good));
        assertEquals(0, rows(toReceive));
        View all = tab(a, 0);
        // The all tab also pages in tens, although 12 orders exist.
        await(() -> rows(all) == 10);

        row(toShip, 0).performClick();
        assertEquals(paid.id, next(a, OrderDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void listActionsMoveTheOrderAndRefreshTabs() throws Exception {
        signIn();
        Order shipped = buy("105", "绿色,标准款", "1");
        shop().paid(shipped.sn);
        shop().ship(shipped.id);
        Order open = buy("102", "灰色,M", "2");
        // Registered before the list opens, so that every refresh event posted by the list actions
        // below is counted.
        EventBus.getDefault().register(this);
        OrderListActivity a = open(OrderListActivity.class, new Intent().putExtra("index", 0)).get();
        View all = tab(a, 0);
        await(() -> rows(all) == 2);
        View r = row(all, 0);
        assertEquals("等待付款", text(r, R.id.status));
        // An unpaid row offers pay, cancel and contact, and neither confirm-receipt nor delete.
        assertTrue(shown(r, R.id.agree) && shown(r, R.id.cancel) && shown(r, R.id.contract));
        assertFalse(shown(r, R.id.sure) || shown(r, R.id.delete));
        // Neither channel completes payment, so the order stays at status "0". Only the Alipay
        // attempt has a toast to wait on, which is why settle follows.
        pay(r.findViewById(R.id.agree), R.id.layout_zhifubao);
        pay(r.findViewById(R.id.agree), R.id.layout_weixin);
        settle();
        assertEquals("0", open.status);
        View toPay = tab(a, 1);
        await(() -> rows(toPay) == 1);
        tab(a, 0);

        r.findViewById(R.id.cancel).performClick();
        tapDialog("确定");
        // The cancel confirmation posts the first refresh event, and the server marks the order
        // "9", which the row shows as 已关闭.
        await(() -> refreshes == 1 && "已关闭".equals(text(row(all, 0), R.id.status)));
        assertEquals("9", open.status);
        // 待付款 has lost its only order: its row goes and its empty notice shows
        tab(a, 1);
        await(() -> shown(toPay, R.id.layout_no_good));
        assertEquals(0, rows(toPay));
        assertEquals(PixelFormat.OPAQUE, toPay.findViewById(R.id.layout_no_good).getBackground().getOpacity());
        // Deleting the closed order posts a second refresh and leaves only the shipped order in
        // the all tab.
        row(all, 0).findViewById(R.id.delete).performClick();
        tapDialog("确定");
        await(() -> refreshes == 2 && rows(all) == 1);

        assertEquals("已发货", text(row(all, 0), R.id.status));
        // Confirming receipt turns the shipped order's status to "3", shown as 交易成功.
        row(all, 0).findViewById(R.id.sure).performClick();
        await(() -> "交易成功".equals(text(row(all, 0), R.id.status)));
        assertEquals("3", shipped.status);

        // the dialer opens with the number, which needs no call permission
        prefs().edit().putString("kefu", "400-800-1234").commit();
        row(all, 0).findViewById(R.id.contract).performClick();
        tapDialog("400-800-1234");
        tapDialog("呼叫");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void detailShowsOrderAndButtonsForItsStatus() throws Exception {
        signIn();
        Order o = buy("101,105", "白色,成人;蓝色,标准款", "2,1");
        ActivityController<OrderDetailActivity> c = open(OrderDetailActivity.class, new Intent().putExtra("id", o.id));
        View d = root(c.get());
        // The price is filled in only after the detail request returns, so the test waits for it
        // before reading the other fields.
        await(() -> "¥166.80".equals(text(d, R.id.price)));
        assertEquals("¥18.00", text(d, R.id.ship_fee));
        assertEquals("请尽快发货", text(d, R.id.liuyan));
        assertEquals("等待买家付款", text(d, R.id.orderdetails_status));
        // Receiver name and phone are separated by three spaces, with the address on its own line.
        assertEquals("张三   13912345678\n安徽省合肥市蜀山区长江西路1号", text(d, R.id.address));
        ListView goods = d.findViewById(R.id.orderdetails_mlv);
        assertEquals(2, goods.getAdapter().getCount());
        View line = goods.getAdapter().getView(0, null, goods);
        assertEquals("颜色:白色 尺码:成人 ¥29.90 ×2", text(line, R.id.category) + " " + text(line, R.id.money) + " " + text(line, R.id.count));
        // Unpaid lines offer no refund entry. After shipping, a line shows 申请退款 instead.
        assertFalse(shown(line, R.id.layout_tuikuan));
        assertTrue(shown(d, R.id.agree) && shown(d, R.id.cancel) && shown(d, R.id.contract));
        assertFalse(shown(d, R.id.sure) || shown(d, R.id.delete));
        prefs().edit().putString("kefu", "400-800-1234").commit();
        // From the detail screen only the 呼叫 dialog is tapped, with no separate number dialog as
        // in the list.
        d.findViewById(R.id.contract).performClick();
        tapDialog("呼叫");
        assertEquals("tel:400-800-1234", shadowOf(c.get()).getNextStartedActivity().getDataString());
        pay(d.findViewById(R.id.agree), R.id.layout_zhifubao);
        assertEquals("0", o.status);

        shop().paid(o.sn);
        // Pausing and resuming makes the screen show the server's new state; the waits below rely
        // on that reload.
        c.pause().resume();
        await(() -> !shown(d, R.id.agree) && shown(d, R.id.cancel));
        shop().ship(o.id);
        c.pause().resume();
        // Once shipped, confirm-receipt replaces cancel.
        await(() -> shown(d, R.id.sure) && !shown(d, R.id.cancel));
        View shipped = goods.getAdapter().getView(1, null, goods);
        assertTrue(shown(shipped, R.id.layout_tuikuan));
        assertEquals("申请退款", text(shipped, R.id.tuikuan));
    }

    @Test
    public void detailActionsConfirmCancelAndDelete() throws Exception {
        signIn();
        Order o = buy("106", "蓝色,成人", "1");
        shop().paid(o.sn);
        shop().ship(o.id);
        EventBus.getDefault().register(this);
        View d = root(open(OrderDetailActivity.class, new Intent().putExtra("id", o.id)).get());
        await(() -> shown(d, R.id.sure) && !shown(d, R.id.delete));
        d.findViewById(R.id.sure).performClick();
        await(() -> "交易成功".equals(text(d, R.id.orderdetails_status)) && !shown(d, R.id.sure));
        // Confirming receipt from the detail screen posts exactly one refresh event.
        assertEquals(1, refreshes);

        Order u = buy("106", "蓝色,儿童", "1");
        OrderDetailActivity e = open(OrderDetailActivity.class, new Intent().putExtra("id", u.id)).get();
        await(() -> shown(root(e), R.id.cancel));
        e.findViewById(R.id.cancel).performClick();
        tapDialog("确定");
        // After cancelling, the status reads 交易已关闭 and delete becomes available.
        await(() -> "交易已关闭".equals(text(root(e), R.id.orderdetails_status)) && shown(root(e), R.id.delete));
        e.findViewById(R.id.delete).performClick();
        tapDialog("确定");
        // Deleting finishes the detail screen. Confirm, cancel and delete each posted one event,
        // so the count is 3.
        await(e::isFinishing);
        assertEquals(3, refreshes);
        // An empty page of status "9" orders shows the only closed order is gone from the server.
        assertTrue(api().orderList("9", 1).execute().body().getEntity().isEmpty());
    }

    /** Which actions each order state allows. */
    @Test
    public void eachOrderStateAllowsOnlyItsActions() throws Exception {
        signIn();
        Order o = buy("104", "白色,标准款", "1");
        String pay = "{\"pay_id\":\"1\"}";
        // action returns 1 when the server accepts and 0 when it refuses. The summed checks pass
        // only if every term is 0. Going by the effects asserted here, 11 closes the order (status
        // "9"), 5 confirms receipt (status "3"), 12 deletes a closed order, and 3 takes a pay_id
        // body.
        assertEquals(1, action(o.id, "3", pay));
        assertEquals(0, action(o.id, "5", "") + action(o.id, "12", ""));
        shop().paid(o.sn);
        assertEquals(0, action(o.id, "3", pay) + action(o.id, "5", "") + action(o.id, "12", ""));
        assertEquals(1, action(o.id, "11", ""));
        // Cancelling a paid order closes it, and a closed order then accepts only delete.
        assertEquals("9", o.status);
        assertEquals(0, action(o.id, "3", pay) + action(o.id, "11", ""));
        assertEquals(1, action(o.id, "12", ""));

        Order s = buy("104", "白色,标准款", "1");
        shop().paid(s.sn);
        shop().ship(s.id);
        assertEquals(0, action(s.id, "3", pay) + action(s.id, "11", "") + action(s.id, "12", ""));
        // A shipped order accepts only confirm-receipt, and once confirmed it accepts none of
        // these actions.
        assertEquals(1, action(s.id, "5", ""));
        assertEquals("3", s.status);
        assertEquals(0, action(s.id, "5", "") + action(s.id, "11", "") + action(s.id, "12", ""));
    }
}
