/*
 * Tests the home shell HomeActivity as a user meets it. `tab` taps a tab, runs the main looper and
 * reports the title bar. `shown` names the visible tab fragments as tag plus class. Further tests
 * cover the launcher entry and its permission prompt, the settings the app stores from the server,
 * the shop flag, the login prompt and return, logout, and a token the server no longer accepts.
 * Several tests wait on values the app writes into `prefs()`. The shop flag test changes the
 * shared server's settings and puts them back in a finally block.
 */
package com.fenrimex.team.breathe.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrimex.team.breathe.AppTest;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.event.HomeData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import breathe.server.AccountRoutes;
import breathe.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell: start from the launcher, tabs, api/user/time settings, login prompt, logout. */
public class HomeTest extends AppTest {

    /**
     * Array index equals tab position and matches the one-character fragment tags "0" to "3" that
     * `shown` reports.
     */
    private static final int[] TABS = {R.id.activity_main_rbtn00, R.id.activity_main_rbtn01,
            R.id.activity_main_rbtn02, R.id.activity_main_rbtn03};
    /**
     * Set by onEvent when HomeData is posted while this test is registered.
     */
    private boolean homeData;

    @Subscribe
    public void onEvent(HomeData event) {
        homeData = true;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String shown(HomeActivity home) {
        StringBuilder b = new StringBuilder();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Skips hidden fragments, untagged fragments and tags longer than one character. After
            // a tab switch the result is one entry, such as "2MarketFragment".
            b.append(f.isHidden() || f.getTag() == null || f.getTag().length() > 1 ? "" : f.getTag() + f.getClass().getSimpleName());
        }
        return b.toString();
    }

    /** Taps a tab and answers the title bar: its title, or "" when hidden; "+cart" when the cart shows. */
    private static String tab(HomeActivity home, int index) {
        home.findViewById(TABS[index]).performClick();
        // Runs the queued fragment transaction and title changes before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The check tab hides the title, so it answers "". The market tab answers its title plus
        // "+cart".
        return home.findViewById(R.id.title).getVisibility() != View.VISIBLE ? ""
                : ((TextView) home.findViewById(R.id.common_title_noback)).getText()
                + (home.findViewById(R.id.common_right).getVisibility() == View.VISIBLE ? "+cart" : "");
    }

    @Test
    public void launcherOpensTheCheckTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolves the launcher entry from the manifest, and builds that class with the launch
        // intent. The cast then fails unless the launcher opens HomeActivity.
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(context, info.activityInfo.name);
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        settle();

        assertEquals("0CheckFragment", shown(home));
        View check = home.getSupportFragmentManager().findFragmentByTag("0").getView();
        assertEquals(View.VISIBLE, check.findViewById(R.id.discview).getVisibility());
        assertNotNull(Views.withText(check, "上午"));
        assertNotNull(Views.withText(check, "下午"));
        assertEquals(View.GONE, home.findViewById(R.id.title).getVisibility());
        StringBuilder labels = new StringBuilder();
        for (int id : TABS) {
            labels.append(((RadioButton) home.findViewById(id)).getText()).append(' ');
        }
        assertEquals("检测 服务 商城 我的 ", labels.toString());
        assertTrue(((RadioButton) home.findViewById(TABS[0])).isChecked());

        // denied permissions that may still be asked for are asked for again; once denied with
        // "don't ask again" they are not
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        // A denial that may be asked again makes the screen request once more, which gives the
        // next deny a pending request.
        deny(home);
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        deny(home);
        // After a denial with no rationale, no further request is started.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    /** Answers the screen's pending permission request with a denial of all. */
    private static void deny(Activity a) {
        // Takes the pending permission request, or fails with an exception when there is none.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One DENIED per permission asked, in the same order.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied));
    }

    @Test
    public void tabsSwitchFragmentsTitlesAndCart() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The shop flag "1" comes from the server settings; the tab layout depends on it.
        await(() -> "1".equals(prefs().getString("shop", null)));
        assertEquals(text(R.string.service_title), tab(home, 1));
        assertEquals("1ServiceFragment", shown(home));
        assertEquals(text(R.string.market_title) + "+cart", tab(home, 2));
        assertEquals("2MarketFragment", shown(home));
        home.findViewById(R.id.common_right).performClick();
        // The cart icon in the title bar opens ShoppingCarActivity.
        Views.started(home, ShoppingCarActivity.class);
        assertEquals(text(R.string.mine_title), tab(home, 3));
        assertEquals("3MineFragment", shown(home));
        assertEquals("", tab(home, 0));
        assertEquals("0CheckFragment", shown(home));

        // The mine tab stored the service phone and the page addresses of api/user/time.
        await(() -> prefs().getString("teach", null) != null);
        String page = "http://127.0.0.1:" + server.port() + "/page/";
        assertEquals("400-800-1234", prefs().getString("kefu", null));
        assertEquals(page + "about " + page + "help " + page + "tutorial", prefs().getString("about", null)
                + " " + prefs().getString("help", null) + " " + prefs().getString("teach", null));
    }

    @Test
    public void shopFlagZeroHidesTheCartAndRenamesTheShopTab() {
        AccountRoutes account = AccountRoutes.of(server);
        // The settings entry at index 10 feeds the "shop" preference, as the await below shows.
        account.settings.get(10).getAsJsonObject().addProperty("value", "0");
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            await(() -> "0".equals(prefs().getString("shop", null)));
            assertEquals(text(R.string.tab_market2), ((RadioButton) home.findViewById(TABS[2])).getText().toString());
            assertEquals(text(R.string.tab_market2), tab(home, 2));
        } finally {
            // Restores the shared server setting even when an assertion fails.
            account.settings.get(10).getAsJsonObject().addProperty("value", "1");
        }
    }

    @Test
    public void loggedOutTapAsksToLogInThenComesBack() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tapping addinfo while logged out opens the login prompt dialog.
        home.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.addinfo).performClick();
        assertNotNull(Views.withText(Views.dialog(), text(R.string.login_is)));
        Views.click(Views.dialog(), text(R.string.wanshang_queding));
        Intent toLogin = Views.started(home, LoginActivity.class);
        // The prompt path passes is_loginout true; LoginTest.open passes false for the logout
        // path.
        assertTrue(toLogin.getBooleanExtra("is_loginout", false));

        // Logging in from the prompt closes the login screen and reloads the check tab (HomeData).
        ApiServer.User user = AccountRoutes.of(server).newUser(newMobile(), "123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // Registered before the login, so the HomeData it posts is caught.
        EventBus.getDefault().register(this);
        try {
            LoginTest.logIn(login, user.mobile, "123456");
            await(() -> homeData);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(login.isFinishing());
        Intent latest = shadowOf(login).getNextStartedActivity(); // the latest start: not the home screen
        // Login finishes without starting another HomeActivity, so the user returns to the
        // existing one.
        assertFalse(latest != null && String.valueOf(latest.getComponent()).contains("HomeActivity"));
        assertEquals(user.token, prefs().getString("token", null));
    }

    @Test
    public void logoutKeepsOnlyTheCredentialsAndOpensLogin() {
        ApiServer.User user = signIn();
        String token = user.token;
        // Seeds a password and an alias, to see which values survive logout.
        prefs().edit().putString("pwd", "123456").putString("alias", "小明").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        info.findViewById(R.id.logout).performClick();
        await(home::isFinishing);

        assertFalse(Views.started(home, LoginActivity.class).getBooleanExtra("is_loginout", true));
        assertTrue(info.isFinishing());
        // Logout keeps login and pwd but clears is_login, token and alias.
        assertEquals(user.mobile, prefs().getString("login", null));
        assertEquals("123456", prefs().getString("pwd", null));
        assertFalse(prefs().getBoolean("is_login", true));
        assertNull(prefs().getString("token", null));
        assertNull(prefs().getString("alias", null));
        assertNull("the server forgot the token", server.tokens.get(token));
    }

    @Test
    public void expiredTokenLogsOutToLogin() {
        ApiServer.User user = signIn();
        // Issuing a new token makes the stored one invalid on the server.
        server.issueToken(user); // signed in elsewhere: the stored token is no longer valid
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        Views.type(change, R.id.oldpwd, "123456");
        Views.type(change, R.id.newpwd, "abcdef");
        Views.type(change, R.id.ensurepwd, "abcdef");
        change.findViewById(R.id.sure).performClick();
        // Taken right after the click, so the test can check later that the progress dialog was
        // closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> home.isFinishing() && !progress.isShowing());

        assertEquals(text(R.string.api_tokenout), ShadowToast.getTextOfLatestToast());
        Views.started(home, LoginActivity.class);
        assertFalse(prefs().getBoolean("is_login", true));
        // The rejected request leaves the server password unchanged.
        assertEquals("123456", user.pwd);
    }
}
