/*
 * Drives the friends screens against the in-process test server. One test adds a friend by invite
 * code, sets the relation through the week report and relation screens, then swipes the row away.
 * The other sends invitation texts to a typed number and to contacts picked from a fake address
 * book. Server-side effects are read back through AccountRoutes, namely the recorded SMS list and
 * the friend's own ally list, so each check covers both the screen and the request it made.
 */
package com.fenrimex.team.breathe;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.fenrimex.team.breathe.activity.*;
import com.fenrimex.team.breathe.contact.PickContactActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import breathe.server.AccountRoutes;
import breathe.server.ApiServer;

import static com.fenrimex.team.breathe.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Family and friends, a friend's relation, invitations by SMS. */
public class FriendTest extends AppTest {

    /** The device's address book (only queried). */
    public static class Contacts extends ContentProvider {
        /**
         * Ignores the URI, selection and sort order and always returns the same three people. The
         * picker shows them as A Alice, B Bob, C Carl, so its order does not come from this
         * cursor's row order.
         */
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Each row is positional and must have exactly as many values as the projection has
            // columns, or MatrixCursor rejects it. Carl's five-digit number is the one not
            // recorded when Alice and Carl are invited together.
            c.addRow(new Object[]{1, "Carl", "12345", "Carl", 3, 0L, "c"});
            // Alice's number carries spaces, yet the recorded SMS goes to 13800001111, so the
            // spaces are stripped before sending.
            c.addRow(new Object[]{2, "Alice", "138 0000 1111", "Alice", 1, 0L, "a"});
            c.addRow(new Object[]{3, "Bob", "13800002222", "Bob", 2, 0L, "b"});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void friendsAddedByInviteCodeOpenedRelatedAndDeleted() throws Exception {
        ApiServer.User u = signIn();
        // MyFriendActivity shows the invite code from preferences, so the stored code must be the
        // signed-in user's for the first assertion to hold.
        prefs().edit().putString("invite_code", u.profile.get("invite_code")).commit();
        ApiServer.User f = AccountRoutes.of(server).newUser(newMobile(), "123456");
        // The friend row later shows this alias combined with the chosen relation.
        f.profile.put("bm_use_alias", "张奶奶");
        ActivityController<MyFriendActivity> c = Robolectric.buildActivity(MyFriendActivity.class).setup();
        MyFriendActivity a = c.get();
        assertEquals(u.profile.get("invite_code"), text(a, R.id.code));
        ListView list = a.findViewById(R.id.recycleView);

        a.findViewById(R.id.right).performClick();
        // An empty code is rejected at once, so its toast is read without waiting. The unknown
        // code below gets its toast only after a reply, hence the await.
        typeInPopup("");
        assertEquals(a.getString(R.string.name_toast), ShadowToast.getTextOfLatestToast());
        typeInPopup("NOCODE");
        await(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.right).performClick();
        // Lower-casing the code still adds the friend, so the code match is not case sensitive.
        typeInPopup(f.profile.get("invite_code").toLowerCase());
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // the friend's week report, and from it the friend's relation
        list.performItemClick(row(list, 0), 0, 0);
        WeekReportActivity report = Robolectric.buildActivity(WeekReportActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        report.findViewById(R.id.layout_user).performClick();
        RelationActivity r = Robolectric.buildActivity(RelationActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        // Confirming before a relation is picked only shows the prompt toast and keeps the screen
        // open.
        r.findViewById(R.id.sure).performClick();
        assertEquals(r.getString(R.string.content_toast), ShadowToast.getTextOfLatestToast());
        ((GridView) r.findViewById(R.id.mygridview)).performItemClick(null, 7, 7);
        r.findViewById(R.id.sure).performClick();
        await(r::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming MyFriendActivity makes it fetch the list again, which is how the
        // new relation reaches the row.
        c.pause().resume();
        await(() -> ((TextView) row(list, 0).findViewById(R.id.relation)).getText().toString().equals("我是张奶奶的儿子"));

        // swipe the row open and tap its delete button
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at x 900, then moves and lifts at x 300, each step 50 ms apart and
        // all at y 20. That is a 600-pixel leftward drag inside the first row, which the assertion
        // below shows is enough to open its SwipeMenuLayout.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], i == 0 ? 900 : 300, 20, 0));
        }
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(0);
        assertTrue(row.isOpen());
        // The menu's first child is the delete button; the request it makes empties the list.
        row.getMenuView().getChildAt(0).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        // A token for the friend lets the test call the API as that user. An empty ally list there
        // shows the deletion removed the link on the friend's side too.
        server.issueToken(f);
        assertEquals(0, api(f, "api/ally/list").getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void inviteByTypedNumberOrPickedContacts() {
        ApiServer.User u = signIn();
        SendMessageActivity a = Robolectric.buildActivity(SendMessageActivity.class).setup().get();
        // With no number the phone prompt appears at once, so it is read without waiting.
        a.findViewById(R.id.sure).performClick();
        assertEquals(a.getString(R.string.phone_toast), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.phone)).setText("1380000");
        a.findViewById(R.id.sure).performClick();
        await(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.phone)).setText("13900003333");
        a.findViewById(R.id.sure).performClick();
        await(() -> "信息发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Each entry is a number followed by the message text, and the last entry belongs to the
        // latest send.
        List<String[]> sms = AccountRoutes.of(server).sms;
        assertEquals("13900003333", sms.get(sms.size() - 1)[0]);
        assertTrue(sms.get(sms.size() - 1)[1].contains(u.profile.get("invite_code")));

        // Registering under the contacts authority routes the picker's address-book queries to the
        // Contacts provider above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        a.findViewById(R.id.lianxi).performClick();
        PickContactActivity p = Robolectric.buildActivity(PickContactActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The first child of the indexable layout is the RecyclerView holding the letter headers
        // and the people.
        RecyclerView rows = (RecyclerView) ((ViewGroup) p.findViewById(R.id.indexableLayout)).getChildAt(0);
        // The six rows are three letter headers plus the three contacts.
        await(() -> rows.getAdapter().getItemCount() == 6);
        View send = p.findViewById(R.id.common_right);
        // The send button is hidden while nothing is chosen.
        assertEquals(View.GONE, send.getVisibility());
        // rows: A Alice B Bob C Carl
        row(rows, 1).performClick();
        row(rows, 5).performClick();
        send.performClick();
        // With Carl's short number in the set, the unsent-messages toast appears. Alice's text is
        // still recorded, and the picker stays open.
        await(() -> "有未成功发送的短信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800001111", sms.get(sms.size() - 1)[0]);
        assertFalse(p.isFinishing());
        // Tapping Carl's row again unselects him and Bob's row is added. This time the send
        // succeeds and the picker closes.
        row(rows, 5).performClick();
        row(rows, 3).performClick();
        send.performClick();
        await(p::isFinishing);
        assertEquals("邀请短信已发送", ShadowToast.getTextOfLatestToast());
        assertEquals("13800002222", sms.get(sms.size() - 1)[0]);
    }
}
