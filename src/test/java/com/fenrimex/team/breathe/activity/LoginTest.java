/*
 * Tests phone-and-password login and the two third-party buttons on LoginActivity. `open` builds
 * the screen as it appears after logout, and `logIn` fills both fields and taps the button;
 * HomeTest reuses `logIn`. The checks cover the values stored in `prefs()` after a login, the
 * toast for each rejected input, and that neither a wrong password nor WeChat or QQ signs the user
 * in.
 */
package com.fenrimex.team.breathe.activity;

import android.content.Intent;

import com.fenrimex.team.breathe.AppTest;
import com.fenrimex.team.breathe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import breathe.server.AccountRoutes;
import breathe.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LoginActivity: phone and password with its field checks; WeChat and QQ (no sign-in service here). */
public class LoginTest extends AppTest {

    /** As HomeActivity starts it on LogoutEvent. */
    static LoginActivity open() {
        // is_loginout false is the logout path; the login prompt in HomeTest passes true.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("is_loginout", false);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void logIn(LoginActivity login, String mobile, String pwd) {
        Views.type(login, R.id.activity_login_et_name, mobile);
        Views.type(login, R.id.activity_login_et_pwd, pwd);
        login.findViewById(R.id.activity_login_btn_login).performClick();
    }

    @Test
    public void loginStoresTheProfileAndOpensHome() {
        ApiServer.User user = AccountRoutes.of(server).newUser(newMobile(), "123456");
        user.profile.put("alias", "阿强");
        user.profile.put("relation", "儿子");
        user.profile.put("birth", "1980-03-04");
        LoginActivity login = open();
        logIn(login, user.mobile, "123456");
        await(login::isFinishing);

        Views.started(login, HomeActivity.class);
        // The query the server received for api/login must not contain the password in plain text.
        assertFalse(server.queries.get("api/login").contains("123456"));
        assertTrue(prefs().getBoolean("is_login", false));
        // pwd is expected to stay unset after a plain login, and addressid is stored as an empty
        // string.
        String[][] stored = {{"token", user.token}, {"login", user.mobile}, {"pwd", null}, {"id", user.id},
                {"alias", "阿强"}, {"relation", "儿子"}, {"birthday", "1980-03-04"}, {"receive_flag", "1"},
                {"invite_code", user.profile.get("invite_code")}, {"addressid", ""}};
        for (String[] kv : stored) {
            assertEquals(kv[0], kv[1], prefs().getString(kv[0], null));
        }
    }

    @Test
    public void fieldChecksAndAWrongPasswordShowTheirMessages() {
        String mobile = AccountRoutes.of(server).newUser(newMobile(), "123456").mobile;
        LoginActivity login = open();
        // In order: empty mobile, empty password, a five-character password, and a password with a
        // space. Each is rejected before any request is sent.
        String[][] cases = {
                {"", "123456", login.getString(R.string.register_tis)},
                {mobile, "", login.getString(R.string.register_tis)},
                {mobile, "12345", login.getString(R.string.register_tis3)},
                {mobile, "123 456", login.getString(R.string.register_tis4)},
        };
        for (String[] c : cases) {
            // All cases reuse one screen, and each check reads only the latest toast.
            logIn(login, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        logIn(login, mobile, "654321");
        // A wrong password is rejected by the server, so the toast arrives asynchronously.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing() || prefs().getBoolean("is_login", false));
    }

    @Test
    public void weChatAndQqReportThatNoSignInHappened() {
        LoginActivity login = open();
        for (int button : new int[]{R.id.login_wechat, R.id.login_qq}) {
            // Clears toasts so the await cannot match the toast left by the previous button.
            ShadowToast.reset();
            login.findViewById(button).performClick();
            await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertFalse(login.isFinishing() || prefs().getBoolean("is_login", false));
    }
}
