/*
 * Collects the phone number, verification code and password for sign-up, checks the password
 * locally and hands all three to FormInfoActivity through intent extras. The screen stays open
 * behind the next step and closes itself when a FinishEvent is posted on the default EventBus. It
 * subscribes to the bus in loadXml and unsubscribes in onDestroy. The eye icons switch each
 * password field between hidden and visible input. A static helper turns a string into a lowercase
 * hex MD5 digest.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.event.FinishEvent;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册  输入手机号码
 */
public class RegisterActivity extends BaseActivity {


    @BindView(R.id.common_noright_back)
    ImageView ivBack; //返回键
    @BindView(R.id.common_noright_title)
    TextView tvTitle;  //标题
    @BindView(R.id.activity_login_et_name)
    EditText name;    //手机号
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.newPwd)
    EditText newPwd;   //密码
    @BindView(R.id.yaoqingMa)
    EditText confirmPwd;   //确认密码
    @BindView(R.id.activity_login_btn_login)
    Button login;
    @BindView(R.id.visible1)
    ImageView visible1;
    @BindView(R.id.visible2)
    ImageView visible2;

    private SharedPreferences sp;    //保存本地文件的
    private boolean is_loginout = true;
    private String md5code = "";
    private Dialog dialog; //对话框
    /**
     * Fetched in initView; hideSoftKeyboard depends on it already being set.
     */
    InputMethodManager inputMethodManager;


    @Override
    protected void getIntentData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_regiser);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy. Without this call, a later FinishEvent would
        // not close the screen; without the unregister, the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this);
    }


    @Subscribe
    public void onEventMainThread(FinishEvent finishEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.register_title));

        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void registerListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                // The keyboard is hidden using the window token of this activity's decor view,
                // after the back request.
                hideSoftKeyboard();
            }
        });

        // 129: 密码隐藏, 144: 密码可见
        visible1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An input type other than 129 or 144 matches no branch, so the tap leaves the
                // field unchanged.
                Log.e("getInputType", "" + newPwd.getInputType());
                if (newPwd.getInputType() == 129) {
                    newPwd.setInputType(144);
                } else if (newPwd.getInputType() == 129) {
                    newPwd.setInputType(144);
                } else if (newPwd.getInputType() == 144) {
                    newPwd.setInputType(129);
                }

            }
        });

        visible2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for the confirmation field; any other input type is left as it is.
                Log.e("getInputType", "" + confirmPwd.getInputType());
                if (confirmPwd.getInputType() == 129) {
                    confirmPwd.setInputType(144);
                } else if (confirmPwd.getInputType() == 129) {
                    confirmPwd.setInputType(144);
                } else if (confirmPwd.getInputType() == 144) {
                    confirmPwd.setInputType(129);
                }

            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code field is not checked here and may be passed on empty.
                if (name.getText().toString() != null && newPwd.getText().toString() != null &&
                        !"".equals(name.getText().toString()) && !"".equals(newPwd.getText().toString())) {

                    // Length counts chars, so "abc12" (5) is rejected with register_tis3, while
                    // "abc123" passes on to the space check.
                    if (newPwd.getText().toString().length() >= 6) {
                        String str = newPwd.getText().toString();
                        char[] s = str.toCharArray();
                        // A space anywhere rejects the password, e.g. "abc 123" has 7 chars but
                        // stops here.
                        for (char a : s) {
                            if (String.valueOf(a).equals(" ")) {
                                showWarningToast(getResources().getString(R.string.register_tis4));
                                return;
                            }
                        }

                        if (!newPwd.getText().toString().equals(confirmPwd.getText().toString())) {
                            //两次输入的密码不一致
                            showWarningToast(getResources().getString(R.string.register_tis6));
                            return;
                        }

                        // The screen is not finished here; it stays on the back stack until a
                        // FinishEvent arrives.
                        Intent intent = new Intent(RegisterActivity.this, FormInfoActivity.class);
                        intent.putExtra("mobile", name.getText().toString());
                        intent.putExtra("pwd", newPwd.getText().toString());
                        intent.putExtra("code", code.getText().toString());
                        startActivity(intent);
                    } else {
                        showWarningToast(getResources().getString(R.string.register_tis3));
                    }


                } else {
                    showWarningToast(getResources().getString(R.string.register_tis));
                }

            }
        });

    }

    protected void hideSoftKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(), 0);
    }


    /**
     * 字符串加密md5
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            // The text is encoded as UTF-8 before hashing, so the same text yields the same
            // 16-byte digest whatever the platform's default charset.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // toHexString drops leading zeros, so bytes below 0x10 get a padding "0"; e.g. 0x0A
            // becomes "0a", and the result is always 32 lowercase hex characters.
            if ((b & 0xFF) < 0x10){
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
