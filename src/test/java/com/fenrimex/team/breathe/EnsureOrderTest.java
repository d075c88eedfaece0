/*
 * Tests EnsureOrderActivity, the order page, against the test server. The page opens either with
 * an intent list of Good lines or from the shopping cart, and it totals goods plus shipping. It
 * takes an address from AddressActivity and a coupon from BonusActivity, then submits the order
 * for payment. Results are checked both on screen and through the orders the server holds. Without
 * a shadow the Alipay SDK's pay reports failure; PaidAlipay replaces PayTask.pay so the order is
 * marked paid and the page and the cart close.
 */
package com.fenrimex.team.breathe;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.fenrimex.team.breathe.activity.AddressActivity;
import com.fenrimex.team.breathe.activity.BonusActivity;
import com.fenrimex.team.breathe.activity.EnsureOrderActivity;
import com.fenrimex.team.breathe.activity.ShoppingCarActivity;
import com.fenrimex.team.breathe.bean.Good;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import breathe.server.ApiServer;
import breathe.server.ShopRoutes;

import static com.fenrimex.team.breathe.MarketTest.api;
import static com.fenrimex.team.breathe.MarketTest.call;
import static com.fenrimex.team.breathe.MarketTest.row;
import static com.fenrimex.team.breathe.MarketTest.text;
import static com.fenrimex.team.breathe.MarketTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order page: lines and totals, address, coupon, and paying with the stand-ins. */
public class EnsureOrderTest extends AppTest {

    /** Alipay answering paid; like the real one it also sends the server its notice. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        protected String pay(String orderInfo, boolean loading) {
            // orderInfo arrives URL-encoded. After decoding, the regex, with (?s) so that .* spans
            // line breaks, keeps only the out_trade_no value, and the server marks that order
            // paid.
            ShopRoutes.of(server).paid(URLDecoder.decode(orderInfo, StandardCharsets.UTF_8)
                    .replaceAll("(?s).*out_trade_no\":\"(\\w+)\".*", "$1"));
            // The app parses this result string; with it, the app shows 支付成功 and finishes.
            return "resultStatus={9000};memo={};result={}";
        }
    }

    /** The user's orders on the server, oldest first: "status amount" each. */
    private static List<String> orders(ApiServer.User u) {
        List<String> out = new ArrayList<>();
        // Iterates over a copy, so an order the app adds during the loop cannot disturb the
        // iteration.
        for (ShopRoutes.Order o : new ArrayList<>(ShopRoutes.of(server).orders)) {
            if (o.user.equals(u.id)) {
                // The amount comes from the order detail API rather than from the stored order.
                out.add(o.status + " " + call(api().orderDetail(o.id, "")).getEntity().true_amount);
            }
        }
        return out;
    }

    private static String newAddress() {
        // Returns the id of the first address in the list the call answers with.
        return call(api().addAddress("张三", "13800000000", "安徽省", "合肥市", "包河区", "徽州大道1号")).getEntity().get(0).id;
    }

    /** Picks the first coupon on the coupon page the order page opens. */
    private static BonusActivity pickCoupon(EnsureOrderActivity a, String goodsTotal) {
        a.findViewById(R.id.layout_youhui).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        // The flag extra carries the goods total without shipping, which the coupon page checks
        // against the coupon's threshold.
        assertEquals(goodsTotal, in.getStringExtra("flag"));
        BonusActivity b = Robolectric.buildActivity(BonusActivity.class, in).setup().get();
        settle();
        RecyclerView rv = b.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycleView);
        // Exactly one coupon is listed: the one the test claimed.
        await(() -> rv.getAdapter().getItemCount() == 1);
        // When the order qualifies, picking the coupon finishes BonusActivity; otherwise the page
        // stays open with a toast.
        row(rv, 0).performClick();
        return b;
    }

    @Test
    public void orderPageTotalsTakesAddressAndCouponAndAlipayLeavesItUnpaid() {
        ApiServer.User u = signIn();
        // Claims a coupon for this user before the order page loads.
        call(api().getbnous("501"));
        call(api().addAddress("李雷", "13900000000", "上海市", "上海市", "徐汇区", "漕溪路1号"));
        newAddress();
        Intent in = new Intent().putExtra("list", new ArrayList<>(Arrays.asList(
                new Good("101", "成人", "白色", "医用防护口罩(10只装)", "29.90", "2", "8.00", "", "¥"),
                new Good("103", "标准款", "白色", "家用压缩式雾化器", "299.00", "1", "15.00", "", "¥"))));
        ActivityController<EnsureOrderActivity> c = Robolectric.buildActivity(EnsureOrderActivity.class, in).setup();
        EnsureOrderActivity a = c.get();
        View v = a.getWindow().getDecorView();
        assertEquals(2, ((ListView) a.findViewById(R.id.shopcar_elv)).getAdapter().getCount());
        // Goods are 29.90 x 2 + 299.00 = 358.80, and shipping is 8.00 + 15.00 = 23.0, so the total
        // is 381.8.
        assertEquals("¥381.8 ¥23.0", text(v, R.id.tv_count) + " " + text(v, R.id.shipfee));
        a.findViewById(R.id.tv_submit).performClick();
        // With no address chosen, submitting is refused with a toast.
        assertEquals(a.getString(R.string.detail_toast), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.add_address).performClick();
        AddressActivity pick = Robolectric.buildActivity(AddressActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView rv = pick.findViewById(R.id.recycleView);
        await(() -> rv.getAdapter().getItemCount() == 2);
        // Row 1 is the second address added.
        row(rv, 1).findViewById(R.id.layout).performClick();
        assertTrue(pick.isFinishing());
        // The page reads the chosen address when it resumes, so pausing and resuming it plays the
        // return from AddressActivity.
        c.pause().resume();
        assertEquals("张三   13800000000 安徽省合肥市包河区徽州大道1号", text(v, R.id.address_name) + " " + text(v, R.id.address_details));

        // the picked address stays over the stored default (李雷) when the coupon page returns
        assertTrue(pickCoupon(a, "358.8").isFinishing());
        c.pause().resume();
        assertEquals("张三   13800000000", text(v, R.id.address_name));
        // The coupon takes 10 off: 381.8 - 10 = 371.8.
        assertEquals("¥371.8 ¥10", text(v, R.id.tv_count) + " " + text(v, R.id.youhui));

        // the PayPal row has no payment behind it: submitting says so and leaves no spinner
        a.findViewById(R.id.layout_paypal).performClick();
        a.findViewById(R.id.tv_submit).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nothing reached the server.
        assertTrue(orders(u).isEmpty());
        a.findViewById(R.id.layout_zhifubao).performClick();
        a.findViewById(R.id.tv_submit).performClick();
        // Without the shadow the SDK's pay reports failure: the order exists unpaid, with status
        // 0, and the page stays open.
        toast("支付失败");
        assertFalse(a.isFinishing());
        assertEquals(Arrays.asList("0 371.80"), orders(u));
        List<ShopRoutes.Order> all = ShopRoutes.of(server).orders;
        // The newest order carries the address that was picked, not the stored default.
        assertEquals("张三", call(api().orderDetail(all.get(all.size() - 1).id, "")).getEntity().consignee);
    }

    @Test
    @Config(shadows = PaidAlipay.class)
    public void fromTheCartWeChatStaysUnpaidAndPaidAlipayClosesCartAndOrderPage() {
        ApiServer.User u = signIn();
        call(api().getbnous("502"));
        call(api().addCar("105", "蓝色,标准款", "2"));
        // Storing addressid in prefs gives the order page an address without opening
        // AddressActivity.
        prefs().edit().putString("addressid", newAddress()).commit();
        ShoppingCarActivity car = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        await(() -> ((RecyclerView) car.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 1);
        // Ticks the cart's checkbox; tv_del then starts the order page with the ticked line.
        car.findViewById(R.id.shop_car_cbox_del).performClick();
        car.findViewById(R.id.shop_car_tv_del).performClick();
        EnsureOrderActivity a = Robolectric.buildActivity(EnsureOrderActivity.class, shadowOf(car).getNextStartedActivity()).setup().get();
        // Two of item 105 come to 178.0 in goods and 188.0 with shipping.
        assertEquals("¥188.0", text(a.getWindow().getDecorView(), R.id.tv_count));
        // 178.0 is below this coupon's threshold, so BonusActivity stays open.
        assertFalse(pickCoupon(a, "178.0").isFinishing());
        toast("未到达使用优惠券的标准");

        a.findViewById(R.id.layout_weixin).performClick();
        a.findViewById(R.id.tv_submit).performClick();
        // The layout_weixin choice submits an order that stays unpaid, and the page stays open.
        await(() -> orders(u).size() == 1);
        settle();
        assertFalse(a.isFinishing());

        a.findViewById(R.id.layout_zhifubao).performClick();
        a.findViewById(R.id.tv_submit).performClick();
        // Paid through PaidAlipay, the order page and the cart both finish.
        await(() -> a.isFinishing() && car.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // There are two orders: the first unpaid (status 0), the second paid (status 1).
        assertEquals(Arrays.asList("0 188.00", "1 188.00"), orders(u));
        // After payment the server's cart is empty.
        assertEquals(0, call(api().shoppingCar()).getEntity().size());
    }
}
