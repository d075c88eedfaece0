/*
 * Covers refunds from request to outcome. shipped() builds a shipped one-line order, line()
 * fetches that line's order_goods_id, refund() submits action code "8" with a JSON body, and
 * shop().refundResult decides the latest request. The UI tests go from the detail line's refund
 * entry to BackReasonActivity and BackResultActivity, and through the paged OrderBackActivity
 * list. refundRules checks acceptance on the server alone.
 */
package com.fenrimex.team.breathe;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrimex.team.breathe.activity.BackReasonActivity;
import com.fenrimex.team.breathe.activity.BackResultActivity;
import com.fenrimex.team.breathe.activity.OrderBackActivity;
import com.fenrimex.team.breathe.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import breathe.server.ShopRoutes.Back;
import breathe.server.ShopRoutes.Order;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** BackReasonActivity, BackResultActivity and the refund list OrderBackActivity. */
public class RefundTest extends OrderFlowBase {

    /** A shipped order of one line, 2 × ¥29.90 plus ¥8.00 postage. */
    private static Order shipped() throws Exception {
        // The line totals 2 × 29.90 = 59.80, and with postage the order comes to 67.80, as the
        // refund list shows.
        Order o = buy("101", "白色,成人", "2");
        shop().paid(o.sn);
        shop().ship(o.id);
        return o;
    }

    private static String line(Order o) throws Exception {
        // The orderDetail reply lists the goods lines, and the order has only one, so index 0 is
        // its id.
        return api().orderDetail(o.id, "").execute().body().getEntity().goods_list.get(0).order_goods_id;
    }

    private static int refund(Order o, String line, String reason, String money) throws Exception {
        // The JSON is built by string joining, so callers pass plain values without quotes or
        // backslashes.
        return action(o.id, "8", "{\"order_goods_id\":\"" + line + "\",\"back_type\":\"1\",\"back_content\":\""
                + reason + "\",\"back_money\":\"" + money + "\"}");
    }

    private static Back lastBack() {
        // Newest request is last; this needs at least one request to exist.
        return shop().backs.get(shop().backs.size() - 1);
    }

    private static View goodsLine(OrderDetailActivity d) {
        ListView goods = d.findViewById(R.id.orderdetails_mlv);
        // The goods adapter is set only once the detail has loaded. getView builds a fresh view on
        // each call, so every call reads the line's current state.
        await(() -> goods.getAdapter() != null);
        return goods.getAdapter().getView(0, null, goods);
    }

    @Test
    public void refundRequestFromTheDetailLine() throws Exception {
        signIn();
        Order o = shipped();
        ActivityController<OrderDetailActivity> c = open(OrderDetailActivity.class, new Intent().putExtra("id", o.id));
        OrderDetailActivity d = c.get();
        await(() -> shown(goodsLine(d), R.id.layout_tuikuan));
        goodsLine(d).findViewById(R.id.tuikuan).performClick();
        // The reason screen gets the order id under "id" and the goods line id under "good_id".
        Intent reason = next(d, BackReasonActivity.class);
        assertEquals(o.id, reason.getStringExtra("id"));
        assertEquals(line(o), reason.getStringExtra("good_id"));

        BackReasonActivity r = open(BackReasonActivity.class, reason).get();
        assertEquals("最多可退：¥29.90", text(root(r), R.id.price));
        r.findViewById(R.id.addAddress).performClick();
        // Submitting the empty form toasts 请完善内容 and keeps the screen open.
        assertEquals("请完善内容", ShadowToast.getTextOfLatestToast());
        r.findViewById(R.id.layout_weixin).performClick();
        ((EditText) r.findViewById(R.id.back_reason)).setText("尺码不合适");
        ((EditText) r.findViewById(R.id.back_money)).setText("10.00");
        r.findViewById(R.id.addAddress).performClick();
        await(r::isFinishing);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        Back b = lastBack();
        // A new request has status "6", which the detail line shows as 售后申请中 after a reload.
        assertEquals("6", b.status);

        c.pause().resume();
        await(() -> "售后申请中".equals(text(goodsLine(d), R.id.tuikuan)));
        // Once a line has a request, its refund entry opens the result screen with the request id
        // instead of the reason screen.
        goodsLine(d).findViewById(R.id.tuikuan).performClick();
        Intent result = next(d, BackResultActivity.class);
        assertEquals(b.id, result.getStringExtra("id"));
        View shown = root(open(BackResultActivity.class, result).get());
        await(() -> "¥10.00".equals(text(shown, R.id.orderdetails_money)));
    }

    @Test
    public void refundResultAndRefundList() throws Exception {
        signIn();
        OrderBackActivity empty = open(OrderBackActivity.class, new Intent()).get();
        await(() -> shown(root(empty), R.id.layout_no_good));
        assertEquals(PixelFormat.OPAQUE, root(empty).findViewById(R.id.layout_no_good).getBackground().getOpacity());
        Order o = shipped();
        assertEquals(1, refund(o, line(o), "坏了", "29.90"));
        Back refused = lastBack();
        // Refuses the request ("8") with the platform remark 已使用.
        shop().refundResult(refused.id, "8", "已使用");

        OrderBackActivity list = open(OrderBackActivity.class, new Intent()).get();
        View row = row(root(list), 0);
        assertEquals("退款失败 交易金额：¥67.80 退款金额：¥29.90",
                text(row, R.id.status) + " " + text(row, R.id.price) + " " + text(row, R.id.ship_fee));
        // Refund rows hide all of the order action buttons.
        for (int id : new int[]{R.id.agree, R.id.cancel, R.id.sure, R.id.delete, R.id.contract}) {
            assertFalse(shown(row, id));
        }
        row.performClick();
        BackResultActivity r = open(BackResultActivity.class, next(list, BackResultActivity.class)).get();
        View root = root(r);
        await(() -> "售后申请被拒绝".equals(text(root, R.id.status)));
        assertEquals("¥29.90 坏了 已使用", text(root, R.id.orderdetails_money) + " "
                + text(root, R.id.orderdetails_reason) + " " + text(root, R.id.orderdetails_plat_re));
        // The platform remark area is shown for a refused request.
        assertTrue(shown(root, R.id.layout_plat));

        // After a refusal the same line accepts a new request, here for the full 59.80.
        assertEquals(1, refund(o, line(o), "坏了", "59.80"));
        Back done = lastBack();
        // Approves the request ("7"). The line then reads 退款成功, and the result screen hides the
        // remark area.
        shop().refundResult(done.id, "7", "已退款");
        OrderDetailActivity d = open(OrderDetailActivity.class, new Intent().putExtra("id", o.id)).get();
        await(() -> "退款成功".equals(text(goodsLine(d), R.id.tuikuan)));
        View result = root(open(BackResultActivity.class, new Intent().putExtra("id", done.id)).get());
        await(() -> "售后已处理".equals(text(result, R.id.status)));
        assertEquals("¥59.80", text(result, R.id.orderdetails_money));
        assertFalse(shown(result, R.id.layout_plat));

        // twelve refunds make two pages; a failed next page is asked for again
        for (int i = 0; i < 10; i++) {
            Order more = shipped();
            assertEquals(1, refund(more, line(more), "坏了", "29.90"));
        }
        OrderBackActivity pages = open(OrderBackActivity.class, new Intent()).get();
        await(() -> rows(root(pages)) == 10);
        BGARefreshLayout layout = pages.findViewById(R.id.BGARefreshLayout);
        nextPageFails(layout);
        layout.beginLoadingMore();
        // Twelve requests are the two earlier ones plus ten more, so the list should come to 12.
        await(() -> rows(root(pages)) == 12);
    }

    /** Refunds: on shipped or received orders, once per line unless refused, up to the line total. */
    @Test
    public void refundRules() throws Exception {
        signIn();
        Order unpaid = buy("101", "白色,成人", "1");
        // Only shipped or received orders take refunds, so an unpaid order is refused.
        assertEquals(0, refund(unpaid, line(unpaid), "坏了", "29.90"));
        Order o = shipped();
        String line = line(o);
        // 59.81 is one cent over the 59.80 line total.
        assertEquals(0, refund(o, line, "坏了", "59.81"));
        // A reason of only a space counts as empty.
        assertEquals(0, refund(o, line, " ", "29.90"));
        assertEquals(1, refund(o, line, "坏了", "59.80"));
        // While a request is pending, the line takes no other.
        assertEquals(0, refund(o, line, "坏了", "1.00"));
        shop().refundResult(lastBack().id, "8", "");
        assertEquals(1, refund(o, line, "坏了", "1.00"));
        shop().refundResult(lastBack().id, "7", "");
        // After an approval ("7") the line takes no further request.
        assertEquals(0, refund(o, line, "坏了", "1.00"));
    }
}
