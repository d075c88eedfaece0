/*
 * Tests the shopping cart screen against the server's copy of the cart. `open` signs in, adds each
 * "goods attributes number" line through the API, opens the screen, and waits until the list has
 * one row per line. `shown` reads the footer total and the order-button label, and `server`
 * renders the server cart as "id color,size number;". `spec` changes a row's size and colour
 * through its popup. The checks compare the footer after selections, the server after quantity and
 * spec changes, and the toasts for deletion and for ordering with nothing loaded.
 */
package com.fenrimex.team.breathe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.fenrimex.team.breathe.activity.ShoppingCarActivity;
import com.fenrimex.team.breathe.bean.ShopCar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.fenrimex.team.breathe.MarketTest.api;
import static com.fenrimex.team.breathe.MarketTest.call;
import static com.fenrimex.team.breathe.MarketTest.row;
import static com.fenrimex.team.breathe.MarketTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cart: choosing lines, totals, quantities, specs and deleting. */
public class ShoppingCarTest extends AppTest {

    private ShoppingCarActivity car;
    private RecyclerView rv;

    /** The cart as HomeActivity's cart icon opens it, holding these lines. */
    private void open(String... lines) {
        signIn();
        for (String l : lines) {
            // Splits on spaces, so "101 白色,成人 2" gives goods 101, attributes "白色,成人" and number 2.
            // Attributes therefore must not contain a space.
            String[] p = l.split(" ");
            call(api().addCar(p[0], p[1], p[2]));
        }
        car = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        rv = car.findViewById(R.id.recyclerview);
        // Each line must have a distinct spec, or the row count would not reach lines.length.
        await(() -> rv.getAdapter().getItemCount() == lines.length);
    }

    private String shown() {
        return text(car.getWindow().getDecorView(), R.id.shopcar_tv_count) + " " + text(car.getWindow().getDecorView(), R.id.shop_car_tv_del);
    }

    private String server() {
        StringBuilder b = new StringBuilder();
        List<ShopCar> lines = call(api().shoppingCar()).getEntity();
        for (ShopCar l : lines) {
            b.append(l.goods_id).append(' ').append(l.goods_color).append(',').append(l.goods_size).append(' ').append(l.goods_number).append(';');
        }
        return b.toString();
    }

    /**
     * The first index picks in pop_size_gv and the optional second in pop_color_gv. The change is
     * applied only when sure is tapped.
     */
    private void spec(int line, int... sizeThenColor) {
        row(rv, line).findViewById(R.id.edit_category_layout).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) pop.findViewById(R.id.pop_size_gv)).performItemClick(null, sizeThenColor[0], 0);
        if (sizeThenColor.length > 1) {
            ((GridView) pop.findViewById(R.id.pop_color_gv)).performItemClick(null, sizeThenColor[1], 0);
        }
        pop.findViewById(R.id.sure).performClick();
    }

    @Test
    public void choosingLinesAndChangingQuantitiesKeepTheTotal() {
        open("101 白色,成人 2", "102 黑色,S 1", "101 白色,儿童 1");
        // With no line chosen, the total is 0 and the order count is 0.
        assertEquals("0 下单(0)", shown());
        row(rv, 0).performClick();
        // Choosing row 0 gives 2 × 29.90 = 59.8.
        assertEquals("59.8 下单(1)", shown());
        row(rv, 0).findViewById(R.id.jia).performClick();
        // The plus control raises the quantity to 3, so the total becomes 3 × 29.90 = 89.7 at
        // once.
        assertEquals("89.7 下单(1)", shown());
        // The new quantity reaches the server asynchronously, so the test waits for it.
        await(() -> server().startsWith("101 白色,成人 3;"));
        row(rv, 0).findViewById(R.id.jian).performClick();
        assertEquals("59.8 下单(1)", shown());
        await(() -> server().startsWith("101 白色,成人 2;"));
        row(rv, 1).findViewById(R.id.jian).performClick();
        // The minus control stops at 1.
        assertEquals("1", text(row(rv, 1), R.id.car_number));
        car.findViewById(R.id.shop_car_cbox_del).performClick();
        // shop_car_cbox_del chooses all three lines: 59.8 + 25.90 (one 儿童 line, the price checked
        // in the next test) + 39.0 for goods 102 = 124.7.
        assertEquals("124.7 下单(3)", shown());
        assertEquals("101 白色,成人 2;102 黑色,S 1;101 白色,儿童 1;", server());
    }

    @Test
    public void specChangesMergeOrRelabelAndDeletingEmptiesTheCart() {
        open("101 白色,成人 2", "102 黑色,S 1", "101 白色,儿童 1");
        spec(2, 0);
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("3", text(row(rv, 0), R.id.car_number));
        spec(1, 1, 1);
        await(() -> text(row(rv, 1), R.id.car_spec).equals("颜色:灰色 尺码:S"));
        spec(0, 1);
        await(() -> text(row(rv, 0), R.id.car_price).equals("¥25.90"));
        assertEquals("101 白色,儿童 3;102 灰色,S 1;", server());
        row(rv, 0).performClick();
        // 3 × 25.90 = 77.7.
        assertEquals("77.7 下单(1)", shown());

        car.findViewById(R.id.common_right).performClick();
        row(rv, 0).performClick();
        car.findViewById(R.id.shop_car_tv_del).performClick();
        // After the second tap on row 0, no line is chosen, so deleting only shows a toast.
        assertEquals("您还未选择要删除的商品!", ShadowToast.getTextOfLatestToast());
        car.findViewById(R.id.shop_car_cbox_del).performClick();
        car.findViewById(R.id.shop_car_tv_del).performClick();
        await(() -> car.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("", server());
        car.findViewById(R.id.common_right).performClick();
        settle();
        // With the cart empty, the footer button shows check_toast.
        car.findViewById(R.id.shop_car_tv_del).performClick();
        assertEquals(car.getString(R.string.check_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCartThatCouldNotLoadHasNothingToOrder() throws Exception {
        signIn();
        network(false);
        car = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        // loadView going away means loading has ended. The network is off, so no lines are loaded
        // and there is nothing to order.
        await(() -> car.findViewById(R.id.loadView).getVisibility() == View.GONE);
        car.findViewById(R.id.shop_car_tv_del).performClick();
        assertEquals(car.getString(R.string.check_toast), ShadowToast.getTextOfLatestToast());
    }
}
