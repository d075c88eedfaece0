/*
 * Drives the health diary screen under Robolectric and reads its state as one string of ticks.
 * `open` builds the screen and waits until both grids have all their rows, so `box`, `tick` and
 * `ticked` can find rows by position. The first test ticks boxes, submits, and checks that a
 * freshly opened screen shows the same ticks again. The second test seeds yesterday's entry on the
 * server, checks that item 0 of gv_jiankang excludes the other items, rejects a future date, and
 * finds yesterday shown but not editable.
 */
package com.fenrimex.team.breathe;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.fenrimex.team.breathe.activity.RiZhiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Collections;

import breathe.server.ApiServer;
import breathe.server.HealthRoutes;

import static org.junit.Assert.*;

/** The health diary (RiZhiActivity, opened from the service tab's tv_rizhi). */
public class RiZhiTest extends AppTest {

    /**
     * Needs the grid already laid out, since getChildAt returns null for a row that does not exist
     * yet.
     */
    private static CheckBox box(RiZhiActivity r, int grid, int i) {
        return (CheckBox) ((GridView) r.findViewById(grid)).getChildAt(i).findViewById(R.id.item_cbox);
    }

    private static void tick(RiZhiActivity r, int grid, int... items) {
        for (int i : items) {
            box(r, grid, i).performClick();
            // Settles after each click, so the effects of one click are in place before the next
            // box is read or tapped.
            settle();
        }
    }

    /** Ticked boxes of the symptom grid, then the medicine grid, as x and -. */
    private static String ticked(RiZhiActivity r) {
        String s = "";
        for (int grid : new int[]{R.id.gv_jiankang, R.id.gv_jinji}) {
            for (int i = 0; i < ((GridView) r.findViewById(grid)).getChildCount(); i++) {
                s += box(r, grid, i).isChecked() ? "x" : "-";
            }
            // The space goes only after gv_jiankang, so the length is the two box counts plus one:
            // 8 + 1 + 9 = 18.
            s += grid == R.id.gv_jiankang ? " " : "";
        }
        return s;
    }

    private static RiZhiActivity open() {
        RiZhiActivity r = Robolectric.buildActivity(RiZhiActivity.class).setup().get();
        // Length 18 means both grids have all their rows (8 and 9 boxes plus the separator).
        await(() -> ticked(r).length() == 18);
        return r;
    }

    @Test
    public void todaysTicksAreStoredAndShownAgain() {
        signIn();
        RiZhiActivity r = open();
        tick(r, R.id.gv_jiankang, 1, 2);
        tick(r, R.id.gv_jinji, 0, 5);
        // a ticked box handed over to an unticked item, as in scrolling, leaves its first item ticked
        GridView symptoms = r.findViewById(R.id.gv_jiankang);
        // The returned view is thrown away, so only the tick state the adapter keeps per item can
        // affect the result checked below.
        symptoms.getAdapter().getView(3, symptoms.getChildAt(1), symptoms);
        r.findViewById(R.id.submit).performClick();
        await(r::isFinishing);
        assertEquals(r.getString(R.string.advise_sucess), ShadowToast.getTextOfLatestToast());
        // Reading the reopened screen gives gv_jiankang items 1 and 2 and gv_jinji items 0 and 5,
        // the same as the ticks made above.
        assertEquals("-xx----- x----x---", ticked(open()));
    }

    @Test
    public void noneExcludesSymptomsAndOtherDaysAreReadOnly() {
        ApiServer.User u = signIn();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // The ids are one more than the positions: "4" shows at index 3 and "7" at index 6 in the
        // pattern awaited below.
        HealthRoutes.of(server).diary(u, yesterday, Collections.singleton("4"), Collections.singleton("7"));
        RiZhiActivity r = open();
        tick(r, R.id.gv_jiankang, 3, 0);
        // Ticking item 0 after item 3 leaves only item 0 ticked.
        assertEquals("x------- ---------", ticked(r));
        tick(r, R.id.gv_jiankang, 4);
        // Ticking item 4 clears item 0 in turn.
        assertEquals("----x--- ---------", ticked(r));

        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // On the last day of the year the future-date check is skipped.
        if (tomorrow.getYear() == LocalDate.now().getYear()) {
            r.findViewById(R.id.time).performClick();
            CheckTest.pick(tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
            assertEquals("选择时间不得超过当天时间", ShadowToast.getTextOfLatestToast());
        }
        r.findViewById(R.id.time).performClick();
        CheckTest.pick(yesterday.getYear(), yesterday.getMonthValue(), yesterday.getDayOfMonth());
        // Waits, because yesterday's ticks have to load before they show.
        await(() -> ticked(r).equals("---x---- ------x--"));
        assertEquals(String.format("%02d月%02d日", yesterday.getMonthValue(), yesterday.getDayOfMonth()),
                CheckTest.texts(r, R.id.time));
        // Another day is read-only: submit is hidden and the boxes ignore taps.
        assertEquals(View.GONE, r.findViewById(R.id.submit).getVisibility());
        assertFalse(box(r, R.id.gv_jiankang, 1).isClickable());
    }
}
