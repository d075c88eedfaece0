/*
 * Connects the password-reset activity's view fields to the views in its layout, and
 * ButterKnife.bind in loadXml resolves to it. The constructor finds each field's view by id as a
 * required view of the declared type. unbind nulls the same fields and then the target, so it
 * works only once.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
  /**
   * Null after unbind; the check below uses this to reject a repeated call.
   */
  protected T target;

  @UiThread
  public ForgetPwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.common_noright_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.common_noright_title, "field 'tvTitle'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.activity_login_et_name, "field 'name'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.getcode = Utils.findRequiredViewAsType(source, R.id.activity_forget_tv_getcode, "field 'getcode'", TextView.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.newPwd, "field 'newPwd'", EditText.class);
    target.ensurePwd = Utils.findRequiredViewAsType(source, R.id.ensurePwd, "field 'ensurePwd'", EditText.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.activity_login_btn_login, "field 'login'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.name = null;
    target.code = null;
    target.getcode = null;
    target.newPwd = null;
    target.ensurePwd = null;
    target.login = null;

    // Cleared last so a later call is detected as already unbound.
    this.target = null;
  }
}
