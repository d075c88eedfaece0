/*
 * Binds LoginActivity's ten view fields to the views found by id under a source view, and clears
 * them all on unbind. A missing view, or one of the wrong type, fails during construction. unbind
 * can succeed only once per binding instance.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;
import com.dd.processbutton.iml.ActionProcessButton;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LoginActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type, and its
        // message names the field it was filling.
        target.et_mobile = Utils.findRequiredViewAsType(source, R.id.activity_login_et_name, "field 'et_mobile'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.common_noright_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.common_noright_back, "field 'ivBack'", ImageView.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.activity_login_et_pwd, "field 'et_password'", EditText.class);
        target.btn_login = Utils.findRequiredViewAsType(source, R.id.activity_login_btn_login, "field 'btn_login'", ActionProcessButton.class);
        target.tv_register = Utils.findRequiredViewAsType(source, R.id.activity_login_tv_register, "field 'tv_register'", TextView.class);
        target.tv_forgot = Utils.findRequiredViewAsType(source, R.id.activity_login_tv_forget, "field 'tv_forgot'", TextView.class);
        target.login_wechat = Utils.findRequiredViewAsType(source, R.id.login_wechat, "field 'login_wechat'", ImageView.class);
        target.loginQq = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'loginQq'", ImageView.class);
        target.visible = Utils.findRequiredViewAsType(source, R.id.visible, "field 'visible'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call nulls the target at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_mobile = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.et_password = null;
        target.btn_login = null;
        target.tv_register = null;
        target.tv_forgot = null;
        target.login_wechat = null;
        target.loginQq = null;
        target.visible = null;

        // Dropping the reference leaves the binding holding no activity and makes later unbind
        // calls fail.
        this.target = null;
    }
}
