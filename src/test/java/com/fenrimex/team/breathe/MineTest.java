/*
 * Tests HomeActivity's mine tab and the screens it leads to: profile fields and order badges, the
 * entry taps, the logged-out redirect, message paging, settings, and about with feedback. Before
 * each screen opens, state is seeded on the test server through AccountRoutes and ShopRoutes and
 * in the app's preferences. Results are read back from both places. mineTab builds a fresh
 * HomeActivity and switches it to the mine tab on every call.
 */
package com.fenrimex.team.breathe;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.fenrimex.team.breathe.activity.*;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import breathe.server.AccountRoutes;
import breathe.server.ApiServer;
import breathe.server.ShopRoutes;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.fenrimex.team.breathe.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab of HomeActivity and its settings, about, feedback and messages screens. */
public class MineTest extends AppTest {

    private HomeActivity mineTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.activity_main_rbtn03).performClick();
        settle();
        return home;
    }

    @Test
    public void mineTabShowsProfileAndBadgesAndOpensEntries() throws Exception {
        ApiServer.User u = signIn();
        // The shown name is the alias stored here.
        prefs().edit().putString("alias", "小明").commit();
        // One paid order and two unpaid ones make the first badge read 2 and the second 1, while
        // the third stays hidden.
        ShopRoutes.of(server).paid(order(u, 1, "0"));
        order(u, 1, "0");
        order(u, 1, "0");
        HomeActivity home = mineTab();
        await(() -> home.findViewById(R.id.count1).getVisibility() == View.VISIBLE);
        assertEquals("2", text(home, R.id.count1));
        assertEquals("1", text(home, R.id.count2));
        assertEquals(View.GONE, home.findViewById(R.id.count3).getVisibility());
        assertEquals("小明", text(home, R.id.mine_name));
        assertEquals(u.mobile, text(home, R.id.mine_telephone));
        // the addresses the about screen opens, from api/user/time
        await(() -> prefs().getString("teach", "").endsWith("/page/tutorial"));
        assertTrue(prefs().getString("about", "").endsWith("/page/about"));

        int[] ids = {R.id.mine_order, R.id.mine_wait_order, R.id.mine_tuikuan_order, R.id.layout_info,
                R.id.mine_healthy, R.id.mine_friend, R.id.mine_setting, R.id.mine_about, R.id.mine_message,
                R.id.mine_measure, R.id.mine_address, R.id.mine_bonus};
        Class<?>[] screens = {OrderListActivity.class, OrderListActivity.class, OrderBackActivity.class,
                MyInfoActivity.class, MyHealthyInfoActivity.class, MyFriendActivity.class, MySettingActivity.class,
                MyAboutActivity.class, MyMessageActivity.class, ZhiNengActivity.class, AddressActivity.class,
                BonusActivity.class};
        // Takes the intent already queued at start-up off the list, so each read in the loop
        // matches the tap just made.
        shadowOf(home).getNextStartedActivity();
        for (int i = 0; i < ids.length; i++) {
            // Each id opens the screen at the same index; mine_order and mine_wait_order both open
            // OrderListActivity.
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
        // mine_shouhuo_order opens the order list with index 3.
        home.findViewById(R.id.mine_shouhuo_order).performClick();
        assertEquals(3, shadowOf(home).getNextStartedActivity().getIntExtra("index", -1));
    }

    @Test
    public void loggedOutMineTabSendsToLogin() {
        // With is_login false the tab sends the user to LoginActivity and finishes home. The extra
        // is read with a default of true, so passing the check needs it present and false.
        prefs().edit().putBoolean("is_login", false).commit();
        HomeActivity home = mineTab();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("is_loginout", true));
        assertTrue(home.isFinishing());
    }

    @Test
    public void messagesPageByStimeRefreshAndEnd() throws Exception {
        ApiServer.User u = signIn();
        // Eleven messages on top of the three already seeded make fourteen; the first page shows
        // ten.
        for (int i = 1; i <= 11; i++) {
            AccountRoutes.of(server).message(u, "消息" + i, "内容" + i);
        }
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycleView);
        BGARefreshLayout refresh = a.findViewById(R.id.BGARefreshLayout);
        await(() -> rv.getAdapter().getItemCount() == 10);
        // sent after the first page: not in the later pages of that list (11 + 3 seeded)
        Thread.sleep(1100);
        AccountRoutes.of(server).message(u, "新消息", "内容");
        // a failed next page is asked for again
        nextPageFails(refresh);
        // The failed page-two request is retried and brings the remaining four.
        refresh.beginLoadingMore();
        await(() -> rv.getAdapter().getItemCount() == 14);
        // A further load adds nothing.
        refresh.beginLoadingMore();
        settle();
        assertEquals(14, rv.getAdapter().getItemCount());
        // Refresh starts over, so the newest message heads a fresh first page of ten.
        refresh.beginRefreshing();
        await(() -> rv.getAdapter().getItemCount() == 10
                && ((TextView) row(rv, 0).findViewById(R.id.message_title)).getText().toString().equals("新消息"));
    }

    @Test
    public void settingsSwitchCacheAndPassword() throws Exception {
        ApiServer.User u = signIn();
        // A 2048-byte file in Glide's disk cache folder, which the settings screen reports as
        // 2.0KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache/a.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        // Glide and its disk cache for this test's application (their singletons outlive tests)
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        MySettingActivity a = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        SwitchButton sw = a.findViewById(R.id.swithButton);
        // Reminders start on. One tap turns them off, storing "0" both in preferences and in the
        // server profile.
        assertTrue(sw.isChecked());
        sw.performClick();
        await(() -> "0".equals(prefs().getString("receive_flag", "")));
        assertEquals("0", u.profile.get("receive_flag"));
        assertEquals("已关闭提醒", ShadowToast.getTextOfLatestToast());

        TextView cache = a.findViewById(R.id.cache);
        assertEquals("2.0KB", cache.getText().toString());
        // Tapping the size clears the cache and deletes the file.
        cache.performClick();
        await(() -> cache.getText().toString().equals(a.getString(R.string.no_cache)));
        assertFalse(cached.exists());

        a.findViewById(R.id.change_pwd).performClick();
        assertEquals(ChangePwdActivity.class.getName(), started(a));
    }

    @Test
    public void aboutEntriesAndFeedback() {
        ApiServer.User u = signIn();
        // Distinct URLs let the loop match each entry to its preference by index: entry i opens
        // "u" + (i + 1).
        prefs().edit().putString("about", "u1").putString("dev", "u2").putString("help", "u3").putString("teach", "u4").commit();
        MyAboutActivity a = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
        int[] ids = {R.id.about_soft, R.id.about_dev, R.id.change_help, R.id.change_teach};
        int[] titles = {R.string.mine_guanyu, R.string.mine_about_net, R.string.mine_help, R.string.mine_teach};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("u" + (i + 1), web.getStringExtra("url"));
            assertEquals(a.getString(titles[i]), web.getStringExtra("title"));
        }
        a.findViewById(R.id.advise).performClick();
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, shadowOf(a).getNextStartedActivity())
                .setup().get();
        // An empty entry only shows the prompt toast. With text entered, the request is made and
        // the screen closes on success.
        advice.findViewById(R.id.common_right).performClick();
        assertEquals(a.getString(R.string.advice_toast), ShadowToast.getTextOfLatestToast());
        ((EditText) advice.findViewById(R.id.advise)).setText("希望增加夜间模式");
        advice.findViewById(R.id.common_right).performClick();
        await(advice::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<String[]> got = AccountRoutes.of(server).advice;
        // The server records the sender's id together with the text.
        assertArrayEquals(new String[]{u.id, "希望增加夜间模式"}, got.get(got.size() - 1));
    }
}
