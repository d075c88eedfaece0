/*
 * Drives the self-assessment flow under Robolectric. A button on CheckSelfActivity starts
 * TestActivity with a title and a question id. The test waits for the questions to load, answers
 * them by clicking list rows, and submits. The score then appears in a popup window. Every helper
 * reads the fields test and lv, so open must run before any of them, and each test signs in first.
 */
package com.fenrimex.team.breathe;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrimex.team.breathe.activity.CheckSelfActivity;
import com.fenrimex.team.breathe.activity.TestActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self-test: CheckSelfActivity's three tests, TestActivity's questionnaire and its graded result. */
public class CheckSelfTest extends AppTest {

    /**
     * Set by open and read by every helper below.
     */
    private TestActivity test;
    private ListView lv;

    private String text(int id) {
        return ((TextView) test.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return test.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Binds a fresh row with no recycled view, so the checkbox shows the adapter's state for that
     * option, not a view already on screen.
     */
    private boolean ticked(int option) {
        return ((CheckBox) lv.getAdapter().getView(option, null, lv).findViewById(R.id.test_cbox)).isChecked();
    }

    private void answer(int option) {
        // Position and id are both the option index. The click records the answer and, before the
        // last question, moves on to the next one.
        lv.performItemClick(lv.getAdapter().getView(option, null, lv), option, option);
    }

    /** Opens the test the CheckSelfActivity button starts and waits for its first question. */
    private void open(int button, String questionId) {
        CheckSelfActivity self = Robolectric.buildActivity(CheckSelfActivity.class).setup().get();
        self.findViewById(button).performClick();
        Intent intent = shadowOf(self).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(((TextView) self.findViewById(button)).getText().toString(), intent.getStringExtra("title"));
        assertEquals(questionId, intent.getStringExtra("question_id"));
        test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        lv = test.findViewById(R.id.lv);
        // Questions load asynchronously, so right after setup the adapter may still be null or
        // empty.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
    }

    private View submit() {
        test.findViewById(R.id.tv_submit).performClick();
        // The result comes as a popup window, not a new activity, and the latest one the
        // application shadow saw is taken.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void actIsAnsweredForwardAndBackAndGraded() {
        signIn();
        open(R.id.tv_act, "1");
        assertEquals(5, lv.getAdapter().getCount());
        assertTrue(!shown(R.id.tv_pre) && !shown(R.id.tv_submit));
        String first = text(R.id.tv_title);
        // Answering the first question shows tv_pre, while tv_submit stays hidden until the last
        // question.
        answer(1);
        assertTrue(shown(R.id.tv_pre) && !shown(R.id.tv_submit));
        test.findViewById(R.id.tv_pre).performClick();
        assertEquals(first, text(R.id.tv_title));
        assertTrue(!shown(R.id.tv_pre));
        // the answer given is shown ticked when going back; changing it moves on again
        assertTrue(ticked(1) && !ticked(0));
        // The first of these answers replaces the answer to question one and moves on. The other
        // three answer questions two to four, leaving the fifth open.
        for (int i = 0; i < 4; i++) {
            answer(4);
        }
        assertTrue(shown(R.id.tv_submit));
        answer(3);
        // 5 + 5 + 5 + 5 + 4 = 24: well controlled
        View pop = submit();
        // In this test option index n scores n + 1, so index 4 gives 5 and index 3 gives 4.
        assertEquals("24分", ((TextView) pop.findViewById(R.id.pop_pef)).getText().toString());
        assertTrue(((TextView) pop.findViewById(R.id.pop_result)).getText().toString().contains("良好控制"));
        assertEquals(Color.parseColor("#66F5A623"), ((CircleImageView) pop.findViewById(R.id.pop_civ)).getBorderColor());
        pop.findViewById(R.id.cancel).performClick();
        // Cancelling the popup also ends the test screen.
        assertTrue(test.isFinishing());
    }

    @Test
    public void acqIsGradedByItsMeanAndAnUnansweredLastPageCountsTheTickedOption() {
        signIn();
        open(R.id.tv_acq, "3");
        // Five answers of index 2 reach the sixth and last question.
        for (int i = 0; i < 5; i++) {
            answer(2);
        }
        assertTrue(shown(R.id.tv_submit));
        // The last question opens with option 0 ticked, and submitting without answering it counts
        // that option.
        assertTrue(ticked(0));
        // (5 x 2 + 0) / 6 = 1.67: not controlled
        View pop = submit();
        // Here each option scores its own index, and the mean is shown with two decimals.
        assertEquals("1.67分", ((TextView) pop.findViewById(R.id.pop_pef)).getText().toString());
        assertTrue(((TextView) pop.findViewById(R.id.pop_result)).getText().toString().contains("未得到控制"));
    }
}
