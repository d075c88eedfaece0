/*
 * Drives the forgotten-password and change-password screens under Robolectric against the test
 * server that AppTest provides. Each test checks both what the user sees (a toast, the screen
 * finishing) and what the server ends up holding (user.pwd, the recorded query). openForgot goes
 * from LoginActivity's forgot link, through the dialog's list, to a built ForgetPwdActivity.
 * getCode asks for a verification code and reads it back from the server's codes map, and submit
 * fills the four fields and taps the button. Validation cases are tables of field values, each
 * paired with the name of the string resource whose text the toast must show.
 */
package com.fenrimex.team.breathe.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrimex.team.breathe.AppTest;
import com.fenrimex.team.breathe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import breathe.server.AccountRoutes;
import breathe.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgotten password (ForgetPwdActivity, by phone or e-mail) and changing it (ChangePwdActivity). */
public class PasswordTest extends AppTest {

    /** LoginActivity's "forgot" dialog, item 0 (phone) or 1 (e-mail). */
    private static ForgetPwdActivity openForgot(int item) {
        // Starts from the login screen as LoginTest.open builds it.
        LoginActivity login = LoginTest.open();
        login.findViewById(R.id.activity_login_tv_forget).performClick();
        // The dialog's first ListView is the forgot-password choice; the item is passed as both
        // position and id, with no row view.
        Views.all(Views.dialog(), ListView.class).get(0).performItemClick(null, item, item);
        Intent next = Views.started(login, ForgetPwdActivity.class);
        // The default of -1 matches neither item, so a missing "type" extra fails this check for
        // both phone and e-mail.
        assertEquals(item, next.getIntExtra("type", -1));
        // Building from the captured intent gives the new screen the same "type" extra, which
        // selects the phone or e-mail form.
        return Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();
    }

    /**
     * Fills the address, code, new password and confirmation in that order, then taps the button
     * whose id is activity_login_btn_login, which serves as submit on this screen.
     */
    private static void submit(ForgetPwdActivity forgot, String to, String code, String pwd, String again) {
        Views.type(forgot, R.id.activity_login_et_name, to);
        Views.type(forgot, R.id.code, code);
        Views.type(forgot, R.id.newPwd, pwd);
        Views.type(forgot, R.id.ensurePwd, again);
        forgot.findViewById(R.id.activity_login_btn_login).performClick();
    }

    /** Taps get-code: the countdown runs and the server keeps a code for the address. */
    private static String getCode(ForgetPwdActivity forgot, String to) {
        // The codes map lives on the server's account routes and is keyed by the address the code
        // was sent to.
        Map<String, String> codes = AccountRoutes.of(server).codes;
        // Removing any old entry first makes the await below wait for a code from this tap, not
        // one left by an earlier round.
        codes.remove(to);
        Views.type(forgot, R.id.activity_login_et_name, to);
        TextView button = forgot.findViewById(R.id.activity_forget_tv_getcode);
        button.performClick();
        // The code is stored asynchronously; settle then lets the UI process the reply so the
        // countdown has started before it is checked.
        await(() -> codes.containsKey(to));
        settle();
        // During the countdown the label is digits followed by "s" (for example "59s") and the
        // button ignores taps.
        assertTrue(button.getText().toString().matches("\\d+s") && !button.isClickable());
        return codes.get(to);
    }

    @Test
    public void forgotPasswordByPhoneOrEmailSetsTheNewOne() {
        // A fresh number and the password 123456, so the reset is visible as a change of user.pwd.
        ApiServer.User user = AccountRoutes.of(server).newUser(newMobile(), "123456");
        // Index 0 is the phone route and index 1 the e-mail route, matching the dialog items; the
        // address is built from the user's id.
        String[] to = {user.mobile, "u" + user.id + "@breathe.example"};
        // The e-mail address is put on the user's profile before either round runs.
        user.profile.put("email", to[1]);
        int[] hints = {R.string.forget_mobile, R.string.forget_email};
        for (int item = 0; item < 2; item++) {
            ForgetPwdActivity forgot = openForgot(item);
            TextView input = forgot.findViewById(R.id.activity_login_et_name);
            assertEquals(forgot.getString(hints[item]), input.getHint().toString());
            // The new password differs per round ("newpass0", then "newpass1"), so the second
            // round proves a second change rather than a leftover.
            submit(forgot, to[item], getCode(forgot, to[item]), "newpass" + item, "newpass" + item);
            await(forgot::isFinishing);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            // After the reset, prefs hold the address used under "login" and no password under
            // "pwd".
            assertEquals(to[item], prefs().getString("login", null));
            assertNull(prefs().getString("pwd", null));
            // Whatever the server recorded for api/forgetPwd must not contain the new password in
            // plain text, yet the last check shows the server ends up with it.
            assertFalse(server.queries.get("api/forgetPwd").contains("newpass"));
            assertEquals("newpass" + item, user.pwd);
        }
    }

    @Test
    public void forgotPasswordChecksAndAWrongCode() {
        ApiServer.User user = AccountRoutes.of(server).newUser(newMobile(), "123456");
        ForgetPwdActivity forgot = openForgot(0);
        // A seven-digit number is rejected as soon as get-code is tapped, with no server call, so
        // the toast can be read at once.
        Views.type(forgot, R.id.activity_login_et_name, "1380000");
        forgot.findViewById(R.id.activity_forget_tv_getcode).performClick();
        assertEquals(forgot.getString(R.string.register_tis2), ShadowToast.getTextOfLatestToast());
        String m = user.mobile;
        // Columns: address, code, password, confirmation, expected string name. Traced: empty code
        // gives register_tis, the short number register_tis1, five characters register_tis3, a
        // space register_tis4, a five-character confirmation register_tis3, and 123456 against
        // 654321 register_tis6.
        String[][] cases = {{m, "", "123456", "123456", "register_tis"}, {"1380000", "1", "123456", "123456", "register_tis1"},
                {m, "1", "12345", "12345", "register_tis3"}, {m, "1", "123 456", "123 456", "register_tis4"},
                {m, "1", "123456", "12345", "register_tis3"}, {m, "1", "123456", "654321", "register_tis6"}};
        for (String[] c : cases) {
            submit(forgot, c[0], c[1], c[2], c[3]);
            // Resolves the string resource's name to its id at run time; the name is then the
            // assertion message, so a failure names its case.
            int id = forgot.getResources().getIdentifier(c[4], "string", forgot.getPackageName());
            assertEquals(c[4], forgot.getString(id), ShadowToast.getTextOfLatestToast());
        }
        String code = getCode(forgot, m);
        // Sends a code that can't be the real one: "111111" if the server chose "000000", else
        // "000000".
        submit(forgot, m, code.equals("000000") ? "111111" : "000000", "newpass1", "newpass1");
        // The server's rejection comes back asynchronously; the screen stays open and the stored
        // password is still the original one.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forgot.isFinishing());
        assertEquals("123456", user.pwd);
    }

    /** From MySettingActivity's change_pwd, fills and submits. */
    private static ChangePwdActivity change(String old, String pwd, String again) {
        // Each call builds a new settings screen and password screen, so the cases in a table
        // don't share state.
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.change_pwd).performClick();
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class,
                Views.started(settings, ChangePwdActivity.class)).setup().get();
        Views.type(change, R.id.oldpwd, old);
        Views.type(change, R.id.newpwd, pwd);
        Views.type(change, R.id.ensurepwd, again);
        // Returns straight after the tap; callers wait for any server reply themselves.
        change.findViewById(R.id.sure).performClick();
        return change;
    }

    @Test
    public void changePasswordStoresTheNewOne() {
        ApiServer.User user = signIn();
        // The old password 123456 is the one signIn's user is checked against; the new one is
        // typed twice.
        ChangePwdActivity change = change("123456", "abcdef", "abcdef");
        await(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("pwd", null));
        // As with the forgot flow, the recorded api/user/upwd query must not carry the new
        // password in plain text.
        assertFalse(server.queries.get("api/user/upwd").contains("abcdef"));
        assertEquals("abcdef", user.pwd);
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheOldOne() {
        ApiServer.User user = signIn();
        // Any empty field gives register_tis; a confirmation that differs (abcdeg) gives
        // register_tis6.
        String[][] cases = {{"", "abcdef", "abcdef", "register_tis"}, {"123456", "", "abcdef", "register_tis"},
                {"123456", "abcdef", "", "register_tis"}, {"123456", "abcdef", "abcdeg", "register_tis6"}};
        for (String[] c : cases) {
            ChangePwdActivity change = change(c[0], c[1], c[2]);
            int id = change.getResources().getIdentifier(c[3], "string", change.getPackageName());
            assertEquals(c[3], change.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // A wrong old password passes every local check, so only the server's reply rejects it,
        // and user.pwd stays 123456.
        ChangePwdActivity change = change("1234567", "abcdef", "abcdef");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertEquals("123456", user.pwd);
    }
}
