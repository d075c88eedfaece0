/*
 * Opens GoodDetailActivity for goods 101 against the test server and checks its goods tab, its
 * description web page, the add-to-cart popup and the buy-now popup. open() waits until the goods
 * fragment tagged "0" exists and the looper has settled. After that, callers can read its views
 * and tap the cart and buy buttons, which do nothing before the goods arrive. Cart contents and
 * counts are read back through the app's own client with MarketTest.call.
 */
package com.fenrimex.team.breathe;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.fenrimex.team.breathe.activity.EnsureOrderActivity;
import com.fenrimex.team.breathe.activity.GoodDetailActivity;
import com.fenrimex.team.breathe.bean.Good;
import com.fenrimex.team.breathe.bean.ShopCar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.fenrimex.team.breathe.MarketTest.api;
import static com.fenrimex.team.breathe.MarketTest.call;
import static com.fenrimex.team.breathe.MarketTest.text;
import static com.fenrimex.team.breathe.MarketTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods page: its two tabs, adding to the cart and buying now. */
public class GoodDetailTest extends AppTest {

    private GoodDetailActivity open(String id) {
        // The goods id travels as the "id" string extra.
        GoodDetailActivity a = Robolectric.buildActivity(GoodDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        await(() -> a.getSupportFragmentManager().findFragmentByTag("0") != null);
        settle();
        return a;
    }

    /** Taps the button and returns the popup's view. */
    private static View popup(GoodDetailActivity a, int button) {
        a.findViewById(button).performClick();
        // The popup is taken as the application's latest PopupWindow, so the tap just made must be
        // what opened the newest one.
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        return pw.getContentView();
    }

    private static void pick(View pop, int grid, int position) {
        ((GridView) pop.findViewById(grid)).performItemClick(null, position, position);
    }

    @Test
    public void detailShowsTheGoodsAndItsDescriptionPage() throws Exception {
        signIn();
        // the cart and buy buttons wait for the goods to arrive
        network(false);
        GoodDetailActivity early = Robolectric.buildActivity(GoodDetailActivity.class, new Intent().putExtra("id", "101")).setup().get();
        early.findViewById(R.id.add_shop_car).performClick();
        early.findViewById(R.id.buy).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        network(true);
        GoodDetailActivity a = open("101");
        View page = a.getSupportFragmentManager().findFragmentByTag("0").getView();
        assertEquals("医用防护口罩(10只装)", text(page, R.id.name));
        assertEquals("¥25.90", text(page, R.id.price));
        assertEquals("邮费：8.00", text(page, R.id.save));
        // Stock is read from the goods API itself, so the check holds whatever inventory the
        // server has.
        assertEquals("库存：" + call(api().goodDetail("101")).getEntity().inventory_total, text(page, R.id.sale));
        assertEquals("白色,蓝色", text(page, R.id.good_color));
        assertEquals("成人,儿童", text(page, R.id.good_size));
        assertEquals("HX-KZ-101", text(page, R.id.good_sn));

        // The banner's first child is its ViewPager, and tapping a picture opens a dialog.
        ViewPager pictures = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        pictures.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        a.findViewById(R.id.radioButton_detail).performClick();
        settle();
        // The description tab's fragment is tagged "1". Its WebView loads api/goods/content with
        // the stored token and the goods id.
        WebView web = a.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "api/goods/content?token=" + prefs().getString("token", "") + "&goods_id=101",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void addToCartKeepsAtLeastOneAndMergesIntoTheSameLine() {
        signIn();
        GoodDetailActivity a = open("101");
        View pop = popup(a, R.id.add_shop_car);
        // The count starts at 1; minus shows the lower-bound toast and leaves it at 1.
        pop.findViewById(R.id.jian).performClick();
        assertEquals("数量不得小于0", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(pop, R.id.number));
        // Colour 1 with size 1 has no stock, so confirming shows the out-of-stock toast and adds
        // nothing; the cart holds a single line afterwards.
        pick(pop, R.id.pop_color_gv, 1);
        pick(pop, R.id.pop_size_gv, 1);
        assertEquals("库存：0", text(pop, R.id.good_in));
        pop.findViewById(R.id.sure).performClick();
        toast("库存不足");

        // Each new popup comes back on colour 0 (白色). Choosing size 1 and pressing plus n - 1
        // times adds n, so the two rounds add 2 and then 3.
        for (int n = 2; n <= 3; n++) {
            pop = popup(a, R.id.add_shop_car);
            pick(pop, R.id.pop_size_gv, 1);
            assertEquals("¥25.90", text(pop, R.id.good_price));
            for (int i = 1; i < n; i++) {
                pop.findViewById(R.id.jia).performClick();
            }
            // Clearing the toast makes the second round wait for its own success toast instead of
            // matching the first round's identical one.
            ShadowToast.reset();
            pop.findViewById(R.id.sure).performClick();
            toast("添加到购物车成功");
        }
        List<ShopCar> cart = call(api().shoppingCar()).getEntity();
        // Both adds share colour and size, so they merge into one line of 5 (2 + 3). The cart
        // count is the sum of quantities, which is also 5.
        assertEquals(1, cart.size());
        assertEquals("白色 儿童 5", cart.get(0).goods_color + " " + cart.get(0).goods_size + " " + cart.get(0).goods_number);
        assertEquals("5", call(api().shopCount()).getEntity().number);
    }

    @Test
    public void buyNowHandsTheHighlightedSpecToTheOrderPage() {
        signIn();
        GoodDetailActivity a = open("101");
        View pop = popup(a, R.id.buy);
        pick(pop, R.id.pop_size_gv, 1);
        pick(pop, R.id.pop_color_gv, 1);
        // Plus once from the starting 1 makes the quantity 2.
        pop.findViewById(R.id.jia).performClick();
        pop.findViewById(R.id.sure).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EnsureOrderActivity.class.getName(), next.getComponent().getClassName());
        Good g = ((List<Good>) next.getSerializableExtra("list")).get(0);
        // The expected line pins exactly what EnsureOrderActivity receives: blue, adult, the 29.90
        // price of that spec, quantity 2 and the 8.00 shipping fee.
        assertEquals("101 蓝色 成人 29.90 2 8.00", g.id + " " + g.good_color + " " + g.good_size + " "
                + g.good_price + " " + g.good_number + " " + g.shiipping_fee);
    }
}
