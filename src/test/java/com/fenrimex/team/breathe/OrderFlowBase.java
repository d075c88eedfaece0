/*
 * Base class for order and address tests. Subclasses open screens through open(), which remembers
 * each controller so that close() destroys them all after every test. Orders and addresses are
 * created through the app's own Retrofit client, so they belong to the signed-in user, and the
 * server side is read back through ShopRoutes. The remaining helpers find views, dialog rows and
 * started intents, asserting or failing fast when something is not there.
 */
package com.fenrimex.team.breathe;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.UserAction;
import com.fenrimex.team.breathe.bean.AddressList;
import com.fenrimex.team.breathe.bean.None;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import breathe.server.ShopRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Orders and addresses set up through the app's own client; screens closed after each test. */
public abstract class OrderFlowBase extends AppTest {

    /**
     * Holds the controllers from open() in opening order. JUnit makes a new instance per test, so
     * the list covers one test only.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    protected <T extends Activity> ActivityController<T> open(Class<T> c, Intent intent) {
        ActivityController<T> a = Robolectric.buildActivity(c, intent).setup();
        opened.add(a);
        return a;
    }

    @After
    public void close() {
        for (ActivityController<?> a : opened) {
            a.destroy();
        }
        // A subclass may register the test with EventBus; unregistering keeps the default bus from
        // holding this instance into the next test.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected static UserAction api() {
        return ApiServiceSupport.getInstance().getUserAction();
    }

    protected static ShopRoutes shop() {
        return ShopRoutes.of(server);
    }

    protected static String addAddress(String name, String detail) throws Exception {
        // The reply carries the whole address list, and the new address is taken as its last
        // entry.
        List<AddressList> all = api().addAddress(name, "13912345678", "安徽省", "合肥市", "蜀山区", detail)
                .execute().body().getEntity();
        return all.get(all.size() - 1).id;
    }

    /** An unpaid order of the signed-in user, to an address added when there is none. */
    protected static ShopRoutes.Order buy(String ids, String attrs, String numbers) throws Exception {
        List<AddressList> a = api().addressList().execute().body().getEntity();
        // The first existing address is reused; a new one is added only when the list is empty.
        String address = a.isEmpty() ? addAddress("张三", "长江西路1号") : a.get(0).id;
        None n = api().orderBuy(ids, attrs, address, numbers, "0", "请尽快发货", "", "1").execute().body();
        // A code other than 1 fails with the server's message. On success the order is the newest
        // one the shop routes hold.
        assertEquals(n.msg, 1, n.code);
        return shop().orders.get(shop().orders.size() - 1);
    }

    protected static int action(String order, String action, String content) throws Exception {
        // Returns the reply code, where 1 means success as in buy.
        return api().orderAction(order, action, content).execute().body().code;
    }

    /** Taps the row with this text in the latest dialog (AlertView, CityPicker). */
    protected static void tapDialog(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private static View find(View v, String text) {
        // contentEquals compares characters, so a non-String CharSequence such as styled text
        // still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The search runs depth first in child order and the first match wins. It returns null
        // when nothing matches, which makes tapDialog throw.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static int rows(View root) {
        return ((RecyclerView) root.findViewById(R.id.recycleView)).getAdapter().getItemCount();
    }

    protected static View row(View root, int i) {
        RecyclerView rv = root.findViewById(R.id.recycleView);
        // The row may not be laid out yet, so this waits until the holder exists.
        await(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static Intent next(Activity a, Class<?> c) {
        // Takes the oldest unread started intent and checks that it opens the given class.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }
}
