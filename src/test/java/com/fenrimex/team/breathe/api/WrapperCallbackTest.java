/*
 * Exercises WrapperCallback's three outcomes through the Retrofit client that ApiServiceSupport
 * builds, against the test server. run enqueues a call with a callback that records which method
 * fired and its message, then waits for it. The tests cover success, a server error message, an
 * unknown token (which also posts a LogoutEvent to this test's subscriber), a wrong path and a
 * stopped network. After each test restoreClient points the client back at the server, since one
 * test rebuilds it with a path that doesn't exist.
 */
package com.fenrimex.team.breathe.api;

import com.fenrimex.team.breathe.AppTest;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WrapperCallback's outcome rules through the client ApiServiceSupport builds. */
public class WrapperCallbackTest extends AppTest {

    /**
     * Set by the callback: "success", or "failed:" or "http:" followed by the message passed in.
     */
    private String outcome;
    private boolean loggedOut;

    /**
     * Receives LogoutEvent only while registered, which just the token test does.
     */
    @Subscribe
    public void onEvent(LogoutEvent event) {
        loggedOut = true;
    }

    @After
    public void restoreClient() {
        // Rebuilding after resetting the property undoes the missing-path client for the tests
        // that follow.
        System.setProperty("breathe.api.url", server.baseUrl());
        ApiServiceSupport.build();
        EventBus.getDefault().unregister(this);
    }

    private <T> String run(Call<T> call) {
        // Cleared first so the await waits for this call's outcome, not the last one.
        outcome = null;
        call.enqueue(new WrapperCallback<T>() {
            @Override
            public void onSuccess(T dao, Response response) {
                outcome = "success";
            }

            @Override
            public void onFailed(String msg) {
                outcome = "failed:" + msg;
            }

            @Override
            public void onHttpFailed(String msg) {
                outcome = "http:" + msg;
            }
        });
        await(() -> outcome != null);
        return outcome;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void codeOneReachesSuccessAndOtherCodesShowTheServerMessage() {
        signIn();
        assertEquals("success", run(ApiServiceSupport.getInstance().getUserAction().advice("很好用", "2")));
        // A wrong password reaches onFailed with the server's own message, not a string from
        // resources.
        assertEquals("failed:密码错误", run(ApiServiceSupport.getInstance().getTaylorAction()
                .Login(signIn().mobile, "wrong1")));
    }

    @Test
    public void expiredTokenFailsAndPostsLogout() {
        EventBus.getDefault().register(this);
        // commit writes synchronously, so the unknown token is in prefs before the call is sent.
        prefs().edit().putString("token", "unknown").commit();
        String result = run(ApiServiceSupport.getInstance().getUserAction().friendList());
        assertEquals("failed:" + text(R.string.api_tokenout), result);
        assertTrue(loggedOut);
    }

    @Test
    public void unknownPathAndStoppedServerGoToHttpFailed() throws Exception {
        // A base URL with an extra path segment makes every request miss its route, which ends in
        // onHttpFailed with api_error.
        System.setProperty("breathe.api.url", server.baseUrl() + "missing/");
        ApiServiceSupport.build();
        assertEquals("http:" + text(R.string.api_error),
                run(ApiServiceSupport.getInstance().getUserAction().logout()));

        // With the network stopped the request never gets an answer, which gives api_unknow
        // instead.
        network(false);
        assertEquals("http:" + text(R.string.api_unknow),
                run(ApiServiceSupport.getInstance().getTaylorAction().Login("13800000000", "123456")));
    }
}
