/*
 * Drives the care-plan screens against the test server. Plans are seeded and read back through the
 * app's own API client, and screens are built with Robolectric. Picker dialogs and popup lists are
 * worked by walking view trees, and the swipe menu by dispatching synthetic touches. The tests
 * cover the list's swipe delete and reminder switch, the choice between a catalogue plan and an
 * own plan, and adding and editing each kind. Each test compares what the screen shows with what
 * the server stored.
 */
package com.fenrimex.team.breathe;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.fenrimex.team.breathe.activity.CurePlanActivity;
import com.fenrimex.team.breathe.activity.PlanDetailActivity;
import com.fenrimex.team.breathe.activity.PlanDiyActivity;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.bean.CureList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import breathe.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Care plans: CurePlanActivity's list, PlanDetailActivity (catalogue) and PlanDiyActivity (own). */
public class CarePlanTest extends AppTest {

    private static List<CureList> stored() throws Exception {
        // Asks the server through the same client the app uses, so assertions see stored state
        // rather than what the screen shows.
        return ApiServiceSupport.getInstance().getUserAction().treatmentList().execute().body().getEntity();
    }

    private static PopupWindow popup() {
        // Each opening of a list creates a new popup, so tests compare against the previous
        // instance to know a fresh one is up.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity a, int id) {
        // findViewById returns the first match, so on the plan list this reads the first row.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Sets the wheels of the picker panel on screen and taps 确定. */
    private static void pick(int... values) {
        // Waits for the newest dialog to be showing and to contain at least one NumberPicker.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && all(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(v -> v instanceof NumberPicker));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Values go to the wheels in depth-first tree order; the time picker, for example, takes
        // (8, 30) for 08:30. More wheels than values fails with an index error before the count
        // check.
        int i = 0;
        for (View w : all(root)) {
            if (w instanceof NumberPicker) {
                ((NumberPicker) w).setValue(values[i++]);
            }
        }
        assertEquals(values.length, i);
        for (View v : all(root)) {
            // Every view reading 确定 is tapped, and settle then lets the choice reach the screen.
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        settle();
    }

    private static List<View> all(View v) {
        // Pre-order depth-first walk that includes v itself.
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Swipes the first row to the left and taps the delete button its menu shows. */
    private static void swipeDelete(ListView list) {
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(0);
        // Vertical middle of the first visible row, so all the touches stay on it.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at x 300, two moves to 200 and then 50, and up at 50: a 250 px drag to the left,
        // with events 20 ms apart.
        float[] xs = {300, 200, 50, 50};
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        assertTrue(row.isOpen());
        // The first button of the opened menu is the one the test expects to delete the row.
        row.getMenuView().getChildAt(0).performClick();
    }

    @Test
    public void plansAreListedDeletedBySwipeAndTheReminderSwitchIsStored() throws Exception {
        ApiServer.User user = signIn();
        // One catalogue plan and one own plan are stored before the screen opens, so its first
        // load shows both.
        ApiServiceSupport.getInstance().getUserAction().tadd("6", "100μg × 200揿", "一天2次", "08:00").execute();
        ApiServiceSupport.getInstance().getUserAction().addDiyPlan(null, "维生素D", "", "1片", "一天1次", "21:00").execute();
        CurePlanActivity a = Robolectric.buildActivity(CurePlanActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        await(() -> list.getChildCount() == 2);
        assertEquals("硫酸沙丁胺醇吸入气雾剂", text(a, R.id.cure_name));

        swipeDelete(list);
        await(() -> list.getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("维生素D", text(a, R.id.cure_name));
        assertEquals("维生素D", stored().get(0).goods_name);
        // the last plan deleted, the reply is empty and the rows go
        swipeDelete(list);
        // Once the last plan is deleted, the empty reply surfaces as the api_notdata toast.
        await(() -> a.getString(R.string.api_notdata).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, stored().size());

        CompoundButton swith = a.findViewById(R.id.swithButton);
        // Starts unchecked because this new account has no receive_treatment preference.
        assertTrue(!swith.isChecked());
        swith.performClick();
        await(() -> "1".equals(prefs().getString("receive_treatment", "")));
        assertEquals("已开启提醒", ShadowToast.getTextOfLatestToast());
        // The switch writes "1" both to the preferences and to the server profile.
        assertEquals("1", user.profile.get("receive_treatment"));
        swith.performClick();
        await(() -> "0".equals(prefs().getString("receive_treatment", "")));
        assertEquals("0", user.profile.get("receive_treatment"));
        a.finish();
        // reopened, the switch shows the stored state
        prefs().edit().putString("receive_treatment", "1").commit();
        CurePlanActivity b = Robolectric.buildActivity(CurePlanActivity.class).setup().get();
        assertTrue(((CompoundButton) b.findViewById(R.id.swithButton)).isChecked());
    }

    @Test
    public void addChoiceAndRowsOpenTheirOwnScreen() throws Exception {
        signIn();
        ApiServiceSupport.getInstance().getUserAction().tadd("1", "80μg/4.5μg/吸 × 60吸", "一天2次", "08:00").execute();
        ApiServiceSupport.getInstance().getUserAction().addDiyPlan(null, "维生素D", "", "1片", "一天1次", "21:00").execute();
        CurePlanActivity a = Robolectric.buildActivity(CurePlanActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        await(() -> list.getChildCount() == 2);

        click(a, R.id.right);
        // The add button offers a choice: wheel 0 opens PlanDetailActivity with no extras, and
        // wheel 1 opens PlanDiyActivity.
        pick(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getExtras());
        click(a, R.id.right);
        pick(1);
        assertEquals(PlanDiyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        for (int i = 0; i < 2; i++) {
            // Each row passes its stored plan as "data". The catalogue plan (row 0) opens
            // PlanDetailActivity, and the own plan opens PlanDiyActivity.
            list.performItemClick(list.getChildAt(i), i, i);
            next = shadowOf(a).getNextStartedActivity();
            CureList plan = (CureList) next.getSerializableExtra("data");
            assertEquals(stored().get(i).id, plan.id);
            assertEquals(i == 0 ? PlanDetailActivity.class.getName() : PlanDiyActivity.class.getName(),
                    next.getComponent().getClassName());
        }
    }

    @Test
    public void planFromTheMedicineListIsAddedAndEdited() throws Exception {
        signIn();
        PlanDetailActivity a = Robolectric.buildActivity(PlanDetailActivity.class).setup().get();
        // The form refuses to save while empty, and it refuses to choose a size before a medicine
        // is chosen.
        click(a, R.id.sure);
        assertEquals(a.getString(R.string.content_toast), ShadowToast.getTextOfLatestToast());
        click(a, R.id.layout_size);
        assertEquals(a.getString(R.string.gouwuche_size), ShadowToast.getTextOfLatestToast());

        click(a, R.id.layout_name);
        await(() -> popup() != null);
        View pop = popup().getContentView();
        ListView meds = pop.findViewById(R.id.listview);
        // The first tab of the popup lists five medicines.
        assertEquals(5, meds.getAdapter().getCount());
        // A row built with a null convertView is bound to the adapter, so tapping it ticks row 1
        // in the adapter's own state.
        meds.getAdapter().getView(1, null, meds).findViewById(R.id.layout).performClick();
        // switching tabs drops the row ticked in the other list
        pop.findViewById(R.id.rbtn_02).performClick();
        // The second tab lists four medicines.
        await(() -> meds.getAdapter().getCount() == 4);
        pop.findViewById(R.id.sure).performClick();
        // Confirming after the switch leaves no medicine, so the size stays blocked.
        assertEquals("", text(a, R.id.tv_name));
        click(a, R.id.layout_size);
        assertEquals(a.getString(R.string.gouwuche_size), ShadowToast.getTextOfLatestToast());

        click(a, R.id.layout_name);
        await(() -> popup().getContentView() != pop);
        PopupWindow pw = popup();
        ListView meds2 = pw.getContentView().findViewById(R.id.listview);
        View row = meds2.getAdapter().getView(1, null, meds2);
        row.findViewById(R.id.layout).performClick();
        // Rebinding the same row view shows its box ticked, which proves the tick is held by the
        // adapter.
        assertTrue(((CheckBox) meds2.getAdapter().getView(1, row, meds2).findViewById(R.id.cBox)).isChecked());
        pw.getContentView().findViewById(R.id.sure).performClick();
        assertEquals("沙美特罗替卡松粉吸入剂", text(a, R.id.tv_name));

        click(a, R.id.layout_size);
        pick(1);
        // Wheel 1 picks the second size offered for this medicine.
        assertEquals("50μg/250μg × 60吸", text(a, R.id.tv_size));
        // the list opened again and confirmed without a tap keeps the medicine and its size
        click(a, R.id.layout_name);
        await(() -> popup() != pw);
        PopupWindow reopened = popup();
        // Confirming the reopened list without a tap must not clear the medicine or its size.
        reopened.getContentView().findViewById(R.id.sure).performClick();
        assertEquals("50μg/250μg × 60吸", text(a, R.id.tv_size));
        click(a, R.id.layout_feq);
        pick(2);
        assertEquals("一天3次", text(a, R.id.tv_feq));
        click(a, R.id.layout_time);
        // Two wheels here, hour then minute, give 08:30.
        pick(8, 30);
        assertEquals("08:30", text(a, R.id.tv_time));
        click(a, R.id.sure);
        await(a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        CureList plan = stored().get(0);
        // The record keeps the catalogue goods id, spec, frequency and reminder time; type is 0
        // here and 1 for the own plan below.
        assertEquals("2|50μg/250μg × 60吸|一天3次|08:30|0",
                plan.goods_id + "|" + plan.spec + "|" + plan.frequence + "|" + plan.remind + "|" + plan.type);

        Intent edit = new Intent().putExtra("data", plan);
        // Passing the stored plan as "data" puts the screen in edit mode, so saving changes the
        // plan instead of adding one.
        PlanDetailActivity b = Robolectric.buildActivity(PlanDetailActivity.class, edit).setup().get();
        assertEquals("沙美特罗替卡松粉吸入剂", text(b, R.id.tv_name));
        click(b, R.id.layout_feq);
        pick(0);
        click(b, R.id.sure);
        await(b::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored().size());
        assertEquals("一天1次", stored().get(0).frequence);

        // the third choice leaves the list for an own medicine
        PlanDetailActivity c = Robolectric.buildActivity(PlanDetailActivity.class).setup().get();
        click(c, R.id.layout_name);
        await(() -> popup() != reopened);
        // The third tab does not list medicines; it opens PlanDiyActivity instead.
        popup().getContentView().findViewById(R.id.rbtn_03).performClick();
        assertEquals(PlanDiyActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownPlanIsAddedAndEdited() throws Exception {
        signIn();
        PlanDiyActivity a = Robolectric.buildActivity(PlanDiyActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_name)).setText("维生素D");
        click(a, R.id.sure);
        // A name alone is not enough; the same content_toast appears until the size is given.
        assertEquals(a.getString(R.string.content_toast), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_size)).setText("1片");
        click(a, R.id.layout_feq);
        pick(1);
        click(a, R.id.layout_time);
        // Hour 21 and minute 5 are stored as "21:05".
        pick(21, 5);
        click(a, R.id.sure);
        await(a::isFinishing);
        CureList plan = stored().get(0);
        assertEquals("维生素D|1片|一天2次|21:05|1",
                plan.goods_name + "|" + plan.spec + "|" + plan.frequence + "|" + plan.remind + "|" + plan.type);

        // Opened with the stored plan, the form is prefilled, and saving edits it in place, so the
        // count stays at 1.
        PlanDiyActivity b = Robolectric.buildActivity(PlanDiyActivity.class, new Intent().putExtra("data", plan)).setup().get();
        assertEquals("1片", text(b, R.id.edit_size));
        ((EditText) b.findViewById(R.id.edit_size)).setText("2片");
        click(b, R.id.sure);
        await(b::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2片", stored().get(0).spec);
        assertEquals(1, stored().size());
    }
}
