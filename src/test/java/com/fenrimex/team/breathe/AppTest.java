package com.fenrimex.team.breathe;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.fenrimex.team.breathe.api.ApiServiceSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import breathe.server.AccountRoutes;
import breathe.server.ApiServer;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against one replacement server shared by every test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ApiServer server;
    private static boolean offline;
    private static int accounts;

    /** Before Robolectric creates the application, which reads the server's address. */
    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new ApiServer(0).start();
        }
        System.setProperty("breathe.api.url", server.baseUrl());
        System.setProperty("breathe.web.url", server.baseUrl());
        System.setProperty("breathe.shop.url", server.baseUrl());
        System.setProperty("breathe.oss.endpoint", AccountRoutes.of(server).ossEndpoint());
    }

    /**
     * Screens left over from a test stay subscribed: the next test gets a bus of its own (and the
     * connection back, if the test cut it).
     */
    @After
    public void newEventBus() throws Exception {
        if (offline) {
            network(true);
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Cuts the app off from the server (requests fail as on a dropped connection) or reconnects it. */
    protected static void network(boolean up) throws Exception {
        String url = server.baseUrl();
        if (!up) {
            try (ServerSocket closed = new ServerSocket(0)) {
                url = "http://127.0.0.1:" + closed.getLocalPort() + "/";
            }
        }
        offline = !up;
        System.setProperty("breathe.api.url", url);
        Method build = ApiServiceSupport.class.getDeclaredMethod("build");
        build.setAccessible(true);
        build.invoke(null);
    }

    /** Pulls up for the next page while cut off; returns reconnected, the failure shown and the list idle. */
    protected static void nextPageFails(BGARefreshLayout layout) throws Exception {
        ShadowToast.reset();
        network(false);
        layout.beginLoadingMore();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.api_unknow);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()) && !layout.isLoadingMore());
        network(true);
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after 10 s. */
    protected static void await(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets replies that are already on their way arrive. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A new mobile number no other test has used. */
    protected static synchronized String newMobile() {
        return String.valueOf(13500000000L + (++accounts) * 7 + (System.nanoTime() % 5));
    }

    /** A new account with a full profile, signed in as the app stores a login. */
    protected static ApiServer.User signIn() {
        ApiServer.User user = AccountRoutes.of(server).newUser(newMobile(), "123456");
        user.profile.put("alias", "小明");
        user.profile.put("bm_use_alias", "小明");
        user.profile.put("gender", "1");
        user.profile.put("birth", "1990-01-01");
        user.profile.put("height", "175cm");
        user.profile.put("weight", "70kg");
        user.profile.put("relation", "自己");
        prefs().edit().putString("token", server.issueToken(user)).putBoolean("is_login", true)
                .putString("login", user.mobile).putString("id", user.id).commit();
        return user;
    }
}
