/*
 * Runs the login screen: the user enters a mobile number and password, which are checked locally
 * and sent to the server through ApiServiceSupport. A successful reply has its profile fields
 * copied into the default SharedPreferences. The activity then either finishes and posts HomeData,
 * or opens HomeActivity, depending on the is_loginout extra. WeChat and QQ logins go through
 * UMShareAPI, whose shared umAuthListener feeds threeCenterLogin; that path stores the same
 * profile and may first ask for a mobile number. The fields sp, dialog and mShareAPI are set in
 * initData and must exist before any listener fires. The EventBus registration made in initView is
 * released in onDestroy.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.Login;
import com.fenrimex.team.breathe.bean.LoginDao;
import com.fenrimex.team.breathe.bean.Use;
import com.fenrimex.team.breathe.bean.UseDao;
import com.fenrimex.team.breathe.candialog.CanDialog;
import com.fenrimex.team.breathe.candialog.CanDialogInterface;
import com.fenrimex.team.breathe.event.LoginFinishEvent;
import com.fenrimex.team.breathe.event.HomeData;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.dd.processbutton.iml.ActionProcessButton;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.activity_login_et_name)
    EditText et_mobile;
    @BindView(R.id.common_noright_title)
    TextView tvTitle;
    @BindView(R.id.common_noright_back)
    ImageView ivBack;
    @BindView(R.id.activity_login_et_pwd)
    EditText et_password;
    @BindView(R.id.activity_login_btn_login)
    ActionProcessButton btn_login;
    @BindView(R.id.activity_login_tv_register)
    TextView tv_register;
    @BindView(R.id.activity_login_tv_forget)
    TextView tv_forgot;
    @BindView(R.id.login_wechat)
    ImageView login_wechat;
    @BindView(R.id.login_qq)
    ImageView loginQq;
    @BindView(R.id.visible)
    ImageView visible;

    /**
     * Default preferences holding the saved login name, password, token and the profile fields
     * written after each successful login.
     */
    private SharedPreferences sp;
    private Intent intent;
    /**
     * Progress dialog shown while a login request is in flight; most uses check it for null first.
     */
    private Dialog dialog;
    private boolean is_loginout=true;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // A missing extra yields false, so the field's initial true never survives. True makes a
        // successful password login just finish; false opens HomeActivity. The value is also
        // forwarded to ForgetPwdActivity.
        is_loginout=getIntent().getBooleanExtra("is_loginout",false);
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView so that the @BindView fields resolve against this
        // layout.
        ButterKnife.bind(this);
        tvTitle.setText("登录");
        ivBack.setVisibility(View.GONE);
    }


    @Override
    protected void initView() {
        // Lets onEventMainThread receive LoginFinishEvent. EventBus rejects a second registration
        // of the same subscriber, so this must run once per instance.
        EventBus.getDefault().register(this);

    }

    @Override

    protected void initData() {
        sp= PreferenceManager.getDefaultSharedPreferences(this);
        // The fields are prefilled only when a login name was saved. The password may still come
        // back empty, because loginAction removes "pwd".
        if(!sp.getString("login", "").equals("")){
            et_mobile.setText(sp.getString("login", ""));
            et_password.setText(sp.getString("pwd", ""));
        }


        dialog=ProgressDialogHandle.getProgressDialog(this, null);
        // In ENDLESS mode, setProgress(10) in loginAction starts the indefinite animation and
        // setProgress(0) returns the button to its normal state.
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);

        // The WeChat and QQ click handlers use this instance, so it must be set before they can
        // fire.
        mShareAPI = UMShareAPI.get(this);

    }
    @Subscribe
    public void onEventMainThread(LoginFinishEvent finishEvent) {
        finish();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so a destroyed activity no longer receives
        // LoginFinishEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void registerListener() {
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the mobile number wipes the password, including programmatic
                // setText calls. That is why initData and onResume set the mobile field first and
                // the password second; reversing the order would leave the password empty.
                et_password.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Toggles the password field between hidden and visible text
        visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("getInputType",et_password.getInputType()+"");
                // Compares the exact input type. Showing the password sets the visible variation
                // alone, without the class bit, so the next click matches the last branch and
                // hides it again. Any other input type, such as one carrying extra flags, leaves
                // the field unchanged.
                if(et_password.getInputType()==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else if(et_password.getInputType()==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else if(et_password.getInputType()==InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }
        });

        tv_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CanDialog.Builder(LoginActivity.this)
                        .setTitle(R.string.login_f)
                        .setItems(R.array.forget_select, new CanDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CanDialog dialog, int checkItem, CharSequence text, boolean[] checkItems) {
                                dialog.dismiss();
                                // Item 0 opens ForgetPwdActivity with type 0 and any other item
                                // with type 1; both forward is_loginout.
                                if (checkItem == 0) {
                                    Intent intent=new Intent(LoginActivity.this,ForgetPwdActivity.class);
                                    intent.putExtra("is_loginout",is_loginout);
                                    intent.putExtra("type",0);
                                    startActivity(intent);
                                } else {
                                    Intent intent=new Intent(LoginActivity.this,ForgetPwdActivity.class);
                                    intent.putExtra("is_loginout",is_loginout);
                                    intent.putExtra("type",1);
                                    startActivity(intent);
                                }
                            }
                        })
                        .setCircularRevealAnimator(CanDialog.CircularRevealStatus.BOTTOM_LEFT)
                        .setCancelable(true)
                        .show();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored token is blanked before validation, so even an attempt rejected
                // locally drops it.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("token", "");
                editor.commit();
                if (et_mobile.getText().toString() == null || et_password.getText().toString() == null || "".equals(et_mobile.getText().toString()) || "".equals(et_password.getText().toString())) {
                    showWarningToast( getResources().getString(R.string.register_tis));
                } else if (et_password.getText().toString().length() >= 6) {
                    String password =et_password.getText().toString();
                    char[] passwordChars = password.toCharArray();
                    for (int i = 0; i < password.length(); i++) {

                        char c = passwordChars[i];
                        // Only the plain space character is rejected; tabs and other whitespace
                        // pass.
                        if(String.valueOf(c).equals(" ")){
                            showWarningToast( getResources().getString(R.string.register_tis4));
                            return;
                        }
                    }
                    loginAction();
                } else {
                    showWarningToast( getResources().getString(R.string.register_tis3));
                }
            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);

            }
        });
        login_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                // WeChat asks for profile info directly, while QQ first runs OAuth verification.
                // Both report to umAuthListener, which turns a completed result into
                // threeCenterLogin.
                mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
            }
        });
        loginQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and overwrites whatever was typed with the saved values; after a
        // password login the password comes back empty because "pwd" was removed.
        et_mobile.setText(sp.getString("login",""));
        et_password.setText(sp.getString("pwd",""));
    }

    private void loginAction() {
        // The editor is created before the request and written inside the callback, so nothing is
        // saved unless the server reports success.
        final SharedPreferences.Editor editor = sp.edit();
        btn_login.setProgress(10);
        if(dialog!=null){
            dialog.show();
        }
        ApiServiceSupport.getInstance().getTaylorAction()
                .Login(et_mobile.getText().toString(), et_password.getText().toString())
                .enqueue(new WrapperCallback<LoginDao>() {
                    @Override
                    public void onHttpFailed(String message) { btn_login.setProgress(0);
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                        showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(LoginDao loginDao, Response response) {
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                        btn_login.setProgress(0);

                        editor.putString("login", et_mobile.getText().toString());
                        // The typed password is not kept; only the login name and the returned
                        // profile are stored.
                        editor.remove("pwd");
                        // Expects the reply to carry an entity with a non-null address, since
                        // every address field is read from it before commit.
                        editor.putString("token", loginDao.getEntity().token);
                        editor.putString("alias",loginDao.getEntity().alias);
                        editor.putString("age",loginDao.getEntity().age);
                        editor.putString("id",loginDao.getEntity().id);
                        editor.putString("avatar",loginDao.getEntity().avatar);
                        editor.putString("bm_use_alias",loginDao.getEntity().bm_use_alias);
                        editor.putString("relation",loginDao.getEntity().relation);
                        editor.putString("gender",loginDao.getEntity().gender);
                        editor.putString("gender_name",loginDao.getEntity().gender_name);
                        editor.putString("age",loginDao.getEntity().age);
                        editor.putString("birthday",loginDao.getEntity().birthday);
                        editor.putString("height",loginDao.getEntity().height);
                        editor.putString("weight",loginDao.getEntity().weight);
                        editor.putString("invite_code",loginDao.getEntity().invite_code);
                        editor.putString("cart_has_goods",loginDao.getEntity().cart_has_goods);
                        editor.putString("receive_flag",loginDao.getEntity().receive_flag);
                        editor.putString("addressid",loginDao.getEntity().address.id);
                        editor.putString("addressconsignee",loginDao.getEntity().address.consignee);
                        editor.putString("addressaddress",loginDao.getEntity().address.address);
                        editor.putString("addresscity",loginDao.getEntity().address.city);
                        editor.putString("addressdistrict",loginDao.getEntity().address.district);
                        editor.putString("addressmobile",loginDao.getEntity().address.mobile);
                        editor.putString("addressprovince",loginDao.getEntity().address.province);
                        editor.putString("receive_treatment",loginDao.getEntity().receive_treatment);
                        editor.putBoolean("is_login", true);

                        // commit writes synchronously, so the token and profile are stored before
                        // HomeActivity starts or HomeData is posted.
                        editor.commit();

                        // When is_loginout is true the screen closes and HomeData is posted for
                        // its subscribers; otherwise HomeActivity is started and this screen is
                        // finished.
                        if(is_loginout){
                            finish();
                            EventBus.getDefault().post(new HomeData());
                        }else{
                            Intent intent=new Intent(LoginActivity.this,HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }

                    @Override
                    public void onFailed(String message) {
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                        btn_login.setProgress(0);
                        showFailedToast(message);
                    }
                });
    }

    /**
     * openid, nickname and avatar come from the share SDK callback; type is "2" for QQ and "1" for
     * any other platform, as passed by umAuthListener.
     */
    private void threeCenterLogin(String openid,String nickname,String headimgurl,String type){
        final SharedPreferences.Editor editor = sp.edit();
        if(dialog!=null){
            dialog.show();
        }

        ApiServiceSupport.getInstance().getUserAction().wxlogin(openid,nickname,headimgurl,type).enqueue(new WrapperCallback<LoginDao>() {
            @Override
            public void onHttpFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);

            }

            @Override
            public void onSuccess(LoginDao loginDao, Response response) {

                if(dialog!=null){
                    dialog.dismiss();
                }

                // The login name comes from the server rather than the input field, and "pwd" is
                // set to an empty string instead of being removed.
                editor.putString("login", loginDao.getEntity().login);
                editor.putString("pwd", "");
                editor.putString("token", loginDao.getEntity().token);
                editor.putString("alias",loginDao.getEntity().alias);
                editor.putString("age",loginDao.getEntity().age);
                editor.putString("id",loginDao.getEntity().id);
                editor.putString("avatar",loginDao.getEntity().avatar);
                editor.putString("bm_use_alias",loginDao.getEntity().bm_use_alias);
                editor.putString("relation",loginDao.getEntity().relation);
                editor.putString("gender",loginDao.getEntity().gender);
                editor.putString("gender_name",loginDao.getEntity().gender_name);
                editor.putString("age",loginDao.getEntity().age);
                editor.putString("birthday",loginDao.getEntity().birthday);
                editor.putString("height",loginDao.getEntity().height);
                editor.putString("weight",loginDao.getEntity().weight);
                editor.putString("invite_code",loginDao.getEntity().invite_code);
                editor.putString("cart_has_goods",loginDao.getEntity().cart_has_goods);
                editor.putString("receive_flag",loginDao.getEntity().receive_flag);
                editor.putString("addressid",loginDao.getEntity().address.id);
                editor.putString("addressconsignee",loginDao.getEntity().address.consignee);
                editor.putString("addressaddress",loginDao.getEntity().address.address);
                editor.putString("addresscity",loginDao.getEntity().address.city);
                editor.putString("addressdistrict",loginDao.getEntity().address.district);
                editor.putString("addressmobile",loginDao.getEntity().address.mobile);
                editor.putString("addressprovince",loginDao.getEntity().address.province);
                editor.putString("receive_treatment",loginDao.getEntity().receive_treatment);

                editor.putBoolean("is_login", true);

                editor.commit();

                // An empty login from the server opens an edit dialog for a mobile number; the
                // typed text becomes the first argument of updateUseInfo.
                if("".equals(loginDao.getEntity().login)){
                    new CanDialog.Builder(LoginActivity.this)
                            .setTitle(getResources().getString(R.string.wanshang_mobile))
                            .setEditDialog("",false,10,0)
                            .setNegativeButton(getResources().getString(R.string.wanshang_queding), true, new CanDialogInterface.OnClickListener() {
                                @Override
                                public void onClick(CanDialog dialog, int checkItem, CharSequence text, boolean[] checkItems) {

                                        // Only the first argument carries data; the other eight
                                        // are sent as empty strings.
                                        ApiServiceSupport.getInstance().getUserAction().updateUseInfo(text.toString(),"","","","","","","","").enqueue(new WrapperCallback<UseDao>() {
                                            @Override
                                            public void onHttpFailed(String message) {
                                                showFailedToast(message);
                                            }

                                            @Override
                                            public void onSuccess(UseDao useDao, Response response) {

                                                // This editor updates profile fields only. The token
                                                // stored by the wxlogin reply stays in place because
                                                // it is not rewritten.
                                                final SharedPreferences.Editor editor = sp.edit();
                                                editor.putString("login", useDao.getEntity().login);
                                                editor.putString("alias",useDao.getEntity().alias);
                                                editor.putString("age",useDao.getEntity().age);
                                                editor.putString("id",useDao.getEntity().id);
                                                editor.putString("avatar",useDao.getEntity().avatar);
                                                editor.putString("bm_use_alias",useDao.getEntity().bm_use_alias);
                                                editor.putString("relation",useDao.getEntity().relation);
                                                editor.putString("gender",useDao.getEntity().gender);
                                                editor.putString("gender_name",useDao.getEntity().gender_name);
                                                editor.putString("age",useDao.getEntity().age);
                                                editor.putString("birthday",useDao.getEntity().birth);
                                                editor.putString("height",useDao.getEntity().height);
                                                editor.putString("weight",useDao.getEntity().weight);
                                                editor.commit();
                                                // Here a null relation routes to FormInfoActivity,
                                                // while the branch below tests relation against an
                                                // empty string.
                                                if(useDao.getEntity().relation==null){
                                                    Intent intent=new Intent(LoginActivity.this,FormInfoActivity.class);
                                                    startActivity(intent);
                                                }else{
                                                    Intent intent=new Intent(LoginActivity.this,HomeActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onFailed(String message) {
                                                showFailedToast(message);
                                            }
                                        });



                                }
                            })
                            .setCircularRevealAnimator(CanDialog.CircularRevealStatus.BOTTOM_LEFT)
                            .setCancelable(true)
                            .show();
                }else{
                    // An empty relation opens FormInfoActivity without finishing, so going back
                    // returns to this screen; a non-empty one goes to HomeActivity and closes it.
                    if(loginDao.getEntity().relation.equals("")){
                        Intent intent=new Intent(LoginActivity.this,FormInfoActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent(LoginActivity.this,HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

            }

            @Override
            public void onFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);
            }
        });

    }


    /**
     * Assigned in initData and used by the WeChat and QQ handlers and by umAuthListener.
     */
    private UMShareAPI mShareAPI = null;

    /**
     * One listener serves both platforms and both stages: authorization and profile retrieval.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only the keys of the returned map are logged, not their values.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey().toString();
                Log.e("key", key);
            }
            // After authorization, fetch the user profile; profile results start the login
            if (action == 0) {
                // Requests profile info with this same listener, so onComplete runs a second time.
                // Any action value other than 0 takes the profile branch.
                mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
            } else {
                if (platform == SHARE_MEDIA.QQ) {
                    // QQ profile data is read from uid, screen_name and profile_image_url; other
                    // platforms use openid, name and iconurl.
                    threeCenterLogin(data.get("uid"), data.get("screen_name"), data.get("profile_image_url"), "2");
                } else {
                    threeCenterLogin(data.get("openid"), data.get("name"), data.get("iconurl"), "1");
                }


            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Authorization errors and cancellations only show a short toast; no request is sent.
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "登录取消", Toast.LENGTH_SHORT).show();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the platform's authorization screen to the share SDK; without this,
        // umAuthListener may never be called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views a second time after the superclass's onCreate; the Unbinder returned
        // here is discarded, as it is in loadXml.
        ButterKnife.bind(this);
    }

}
