/*
 * Signs up through RegisterActivity and then FormInfoActivity's profile form against the test
 * server, and logs in with the new account afterwards. next fills the number, password and
 * confirmation and taps the button. The registration data travels as intent extras to the form,
 * and the form's submit sends it along with the profile. fillForm answers each of the form's
 * dialogs as a person would, and the tests then check the toasts, the server-side profile and the
 * login screen after it resumes.
 */
package com.fenrimex.team.breathe.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenrimex.team.breathe.AppTest;
import com.fenrimex.team.breathe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import breathe.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up: RegisterActivity, then FormInfoActivity's profile form and api/register. */
public class RegisterTest extends AppTest {

    /**
     * Computed once when the class loads; the same value is set on the year picker and checked as
     * the prefix of the stored birth.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) - 30;

    /**
     * The confirmation goes in the field with id yaoqingMa, the third field of this screen.
     */
    private static void next(RegisterActivity register, String mobile, String pwd, String again) {
        Views.type(register, R.id.activity_login_et_name, mobile);
        Views.type(register, R.id.newPwd, pwd);
        Views.type(register, R.id.yaoqingMa, again);
        register.findViewById(R.id.activity_login_btn_login).performClick();
    }

    /** As a person fills it: female, name dialog, born 30 years ago, default height and weight, a relation. */
    static void fillForm(FormInfoActivity form, String name, int relation) {
        // The second radio button, stored as gender "2".
        form.findViewById(R.id.rbtn_02).performClick();
        form.findViewById(R.id.tvname).performClick();
        // The name dialog's first EditText takes the name, and its button labelled with
        // wanshang_queding accepts it.
        Views.all(Views.dialog(), EditText.class).get(0).setText(name);
        Views.click(Views.dialog(), form.getString(R.string.wanshang_queding));
        form.findViewById(R.id.tvage).performClick();
        // Only the year is set; the picker's other values are left as they open.
        Views.all(Views.dialog(), NumberPicker.class).get(0).setValue(YEAR);
        Views.click(Views.dialog(), "确定");
        // Height and weight are accepted with the values their pickers open on, which show up as
        // "130cm" and "93kg".
        for (int picker : new int[]{R.id.tvheight, R.id.tvweight}) {
            form.findViewById(picker).performClick();
            Views.click(Views.dialog(), "确定");
        }
        ((GridView) form.findViewById(R.id.mygridview)).performItemClick(null, relation, relation);
        assertEquals(name, ((TextView) form.findViewById(R.id.tvname)).getText().toString());
        assertEquals("130cm", ((TextView) form.findViewById(R.id.tvheight)).getText().toString());
        form.findViewById(R.id.btnensure).performClick();
    }

    @Test
    public void signUpThroughTheProfileFormThenLogIn() {
        String mobile = newMobile();
        // Kept as a controller, not just the activity, so the login screen can be paused and later
        // resumed as it would be behind the sign-up screens.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.activity_login_tv_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                Views.started(login.get(), RegisterActivity.class)).setup().get();
        login.pause();
        next(register, mobile, "secret1", "secret1");
        // Nothing is sent yet: the number and password reach the form only as intent extras.
        Intent toForm = Views.started(register, FormInfoActivity.class);
        assertEquals(mobile, toForm.getStringExtra("mobile"));
        assertEquals("secret1", toForm.getStringExtra("pwd"));

        FormInfoActivity form = Robolectric.buildActivity(FormInfoActivity.class, toForm).setup().get();
        // Grid item 11 is the one stored as the qinyou_ziji text.
        fillForm(form, "王芳", 11);
        await(form::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The form finishing must also close the registration screen underneath.
        assertTrue("FinishEvent closes the sign-up screen", register.isFinishing());
        ApiServer.User user = server.findByMobile(mobile);
        assertEquals("secret1", user.pwd);
        String[][] stored = {{"alias", "王芳"}, {"gender", "2"}, {"height", "130cm"}, {"weight", "93kg"},
                {"relation", form.getString(R.string.qinyou_ziji)}};
        for (String[] kv : stored) {
            assertEquals(kv[1], user.profile.get(kv[0]));
        }
        // Only the year is checked, since the month and day come from the picker's untouched
        // values.
        assertTrue(user.profile.get("birth").startsWith(YEAR + "-"));

        // Back on the login screen, which refills the number as it resumes but keeps no password:
        // the new account logs in with it typed.
        login.resume();
        assertEquals(mobile, ((TextView) login.get().findViewById(R.id.activity_login_et_name)).getText().toString());
        assertEquals("", ((TextView) login.get().findViewById(R.id.activity_login_et_pwd)).getText().toString());
        Views.type(login.get(), R.id.activity_login_et_pwd, "secret1");
        login.get().findViewById(R.id.activity_login_btn_login).performClick();
        await(login.get()::isFinishing);
        assertEquals(user.token, prefs().getString("token", null));
        assertEquals("王芳", prefs().getString("alias", null));
    }

    @Test
    public void fieldChecksOfBothScreensAndATakenNumber() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String m = newMobile();
        // Columns: number, password, confirmation, expected string name. An empty number or empty
        // passwords give register_tis, five characters register_tis3, a space register_tis4, and a
        // differing confirmation register_tis6.
        String[][] cases = {{"", "123456", "123456", "register_tis"}, {m, "", "", "register_tis"},
                {m, "12345", "12345", "register_tis3"}, {m, "123 456", "123 456", "register_tis4"},
                {m, "123456", "123457", "register_tis6"}};
        for (String[] c : cases) {
            next(register, c[0], c[1], c[2]);
            int id = register.getResources().getIdentifier(c[3], "string", register.getPackageName());
            assertEquals(c[3], register.getString(id), ShadowToast.getTextOfLatestToast());
            // A rejected entry starts no screen, so the form is never reached.
            assertNull(shadowOf(register).getNextStartedActivity());
        }

        ApiServer.User taken = signIn();
        // An existing number passes every local check, so the form opens; only the server can
        // reject it.
        next(register, taken.mobile, "123456", "123456");
        FormInfoActivity form = Robolectric.buildActivity(FormInfoActivity.class,
                Views.started(register, FormInfoActivity.class)).setup().get();
        // Submitting the untouched form is stopped locally with wanshang_tishi before any request.
        form.findViewById(R.id.btnensure).performClick();
        assertEquals(form.getString(R.string.wanshang_tishi), ShadowToast.getTextOfLatestToast());
        fillForm(form, "李四", 0);
        // Once filled, the form reaches the server, which refuses the taken number; the form stays
        // open and the existing account's password is unchanged.
        await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals("123456", taken.pwd);
    }
}
