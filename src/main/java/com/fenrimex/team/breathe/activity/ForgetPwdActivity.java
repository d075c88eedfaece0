/*
 * Password-reset screen: the user enters a mobile number or an email, asks for a verification
 * code, and submits a new password twice. The "type" intent extra picks the mode. It sets the
 * input hint, whether an 11-character number is enforced, and the channel value sent with the code
 * request. The get-code button starts a 60-second TimeCount that locks the button and shows the
 * remaining seconds; failed requests cancel it and unlock the button at once. Submit runs local
 * checks before forgotAction calls the server. On success it posts a FinishEvent, records the
 * account in default preferences and closes.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.event.FinishEvent;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.common_noright_back)
    ImageView ivBack;
    @BindView(R.id.common_noright_title)
    TextView tvTitle;
    @BindView(R.id.activity_login_et_name)
    EditText name;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.activity_forget_tv_getcode)
    TextView getcode;
    @BindView(R.id.newPwd)
    EditText newPwd;
    @BindView(R.id.ensurePwd)
    EditText ensurePwd;
    @BindView(R.id.activity_login_btn_login)
    Button login;
    /**
     * Default shared preferences, written only after a successful reset.
     */
    private SharedPreferences sp;
    /**
     * Created in initData and cancelled in onDestroy, so onDestroy relies on initData having run.
     */
    private TimeCount time;
    InputMethodManager inputMethodManager;
    /**
     * 0 means mobile mode; any other value is treated as email mode.
     */
    private int type = 0;
    /**
     * Progress dialog shown while a request is in flight.
     */
    private Dialog dialog;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // Falls back to 0, mobile mode, when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("忘记密码");
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        // Taken from the application context, so it is the same preference file the rest of the
        // app reads as its default.
        sp = PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // initView reads type, so getIntentData must have run before it.
        if (type == 0){
            name.setHint(getString(R.string.forget_mobile));
        }else {
            name.setHint(getString(R.string.forget_email));
        }
    }

    @Override
    protected void initData() {
        //初始化60s倒计时
        time = new TimeCount(60 * 1000, 1000);
    }

    @Override
    protected void registerListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates back first and then hides the keyboard for the current window.
                onBackPressed();
                hideSoftKeyboard();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields must be non-empty, otherwise the generic warning below is shown;
                // a field holding only spaces still counts as filled and is caught by the space
                // checks.
                if ((null != name.getText().toString()) &&
                        (null != newPwd.getText().toString()) &&
                        !"".equals(name.getText().toString()) &&
                        !"".equals(newPwd.getText().toString()) &&
                        (null != code.getText().toString()) &&
                        (null != ensurePwd.getText().toString()) &&
                        !"".equals(code.getText().toString()) &&
                        !"".equals(ensurePwd.getText().toString())) {
                        // Only mobile mode checks the length, which must be exactly 11 characters;
                        // an email is not format-checked here.
                        if (type == 0 && name.getText().toString().length() != 11) {
                            showWarningToast(getResources().getString(R.string.register_tis1));
                        } else {
                            //判断密码长度
                            if (newPwd.getText().toString().length() < 6) {
                                showWarningToast(getResources().getString(R.string.register_tis3));
                            } else {
                                String password = newPwd.getText().toString();
                                char[] passwordChars = password.toCharArray();
                                // Rejects a password containing any plain space character; other
                                // whitespace such as tabs is not checked.
                                for (int i = 0; i < password.length(); i++) {
                                    char c = passwordChars[i];
                                    if (String.valueOf(c).equals(" ")) {
                                        showWarningToast(getResources().getString(R.string.register_tis4));
                                        return;
                                    }
                                }
                                //判断密码长度
                                if (ensurePwd.getText().toString().length() < 6) {
                                    showWarningToast(getResources().getString(R.string.register_tis3));
                                    return;
                                }
                                String confirm = ensurePwd.getText().toString();
                                char[] confirmChars = confirm.toCharArray();
                                for (int i = 0; i < confirm.length(); i++) {
                                    char c = confirmChars[i];
                                    if (String.valueOf(c).equals(" ")) {
                                        showWarningToast(getResources().getString(R.string.register_tis4));
                                        return;
                                    }
                                }
                                // Case-sensitive exact match; "Abc123" and "abc123" are rejected
                                // as different.
                                if (!newPwd.getText().toString().equals(ensurePwd.getText().toString())) {
                                    showWarningToast(getResources().getString(R.string.register_tis6));
                                    return;
                                }

                                forgotAction();
                            }

                        }
                } else{
                        showWarningToast(getResources().getString(R.string.register_tis));
                    }
                }
        });

        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断手机号是否11位
                if (type == 0 && name.getText().toString().length() != 11) {
                    showWarningToast(getResources().getString(R.string.register_tis2));
                } else {
                        // The countdown starts before the request, so the button is locked while
                        // it is in flight; the success callback calls start again.
                        time.start();
                        getCodeAction();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so the timer does not update getcode after the activity is gone.
        time.cancel();
    }

    /**
     * Sends account, code and new password; all three are read from the fields at call time, so
     * the values already validated by the submit handler are the ones sent.
     */
    private void forgotAction(){
        if (dialog != null){
            dialog.show();
        }
        ApiServiceSupport.getInstance().getTaylorAction().Forgot(name.getText().toString(),code.getText().toString(),newPwd.getText().toString()).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);
            }

            @Override
            public void onSuccess(None param, Response response) {
                dialog.dismiss();
                showSuccessToast("修改成功");
                EventBus.getDefault().post(new FinishEvent());
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("login", name.getText().toString());
                editor.remove("pwd");
                editor.commit();
                finish();
            }

            @Override
            public void onFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);
            }
        });
    }

    /**
     * 发送验证码
     */
    private void getCodeAction(){
        if (dialog != null){
            dialog.show();
        }
        // Channel value passed to the code request: "1" for mobile mode, "2" for email mode.
        String select = null;
        if (type == 0){
            select = "1";
        }else {
            select = "2";
        }
        ApiServiceSupport.getInstance().getTaylorAction().Code(name.getText().toString(),select).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                if (dialog != null){
                    dialog.dismiss();
                }
                showFailedToast(message);
                // No code was sent, so the button is free again at once.
                time.cancel();
                // cancel alone does not call onFinish, so it is called directly to restore the
                // label and make the button clickable again.
                time.onFinish();
            }

            @Override
            public void onSuccess(None param, Response response) {
                if (dialog != null){
                    dialog.dismiss();
                }
                time.start();
            }

            @Override
            public void onFailed(String message) {
                if (dialog != null){
                    dialog.dismiss();
                }
                showFailedToast(message);
                // No code was sent, so the button is free again at once.
                time.cancel();
                time.onFinish();
            }
        });
    }
    /**
     * 倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the original label and re-enables clicks; it is also called by hand from
            // the failure callbacks.
            getcode.setText("获取验证码");
            getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is turned off on every tick, keeping the button locked for the whole
            // countdown.
            getcode.setClickable(false);
            getcode.setText(millisUntilFinished / 1000 + "s");
        }
    }
    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // Uses the decor view's window token, so it hides whichever input method is open for this
        // window.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
