/*
 * Looks up each view that RegisterActivity needs from the given root view and stores it in the
 * activity's matching field, then clears those fields on unbind. Construction and unbind have to
 * happen in that order, once each.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view is not of the requested class, so the layout must contain all nine views.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.common_noright_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.common_noright_title, "field 'tvTitle'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.activity_login_et_name, "field 'name'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.newPwd, "field 'newPwd'", EditText.class);
    // The yaoqingMa id is bound to confirmPwd, the field the activity compares against the
    // password.
    target.confirmPwd = Utils.findRequiredViewAsType(source, R.id.yaoqingMa, "field 'confirmPwd'", EditText.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.activity_login_btn_login, "field 'login'", Button.class);
    target.visible1 = Utils.findRequiredViewAsType(source, R.id.visible1, "field 'visible1'", ImageView.class);
    target.visible2 = Utils.findRequiredViewAsType(source, R.id.visible2, "field 'visible2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fields to null drops the activity's references to the views.
    target.ivBack = null;
    target.tvTitle = null;
    target.name = null;
    target.code = null;
    target.newPwd = null;
    target.confirmPwd = null;
    target.login = null;
    target.visible1 = null;
    target.visible2 = null;

    this.target = null;
  }
}
