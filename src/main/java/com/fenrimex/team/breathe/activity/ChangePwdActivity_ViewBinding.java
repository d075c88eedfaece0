/*
 * Looks up seven views of ChangePwdActivity's layout and stores them in the activity's fields:
 * three password inputs, a confirm text, a header image and title, and the header's layout. unbind
 * nulls the same fields and drops the target.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

public class ChangePwdActivity_ViewBinding<T extends ChangePwdActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangePwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run top to bottom. If one id is missing, the constructor throws with the fields
    // above it already set and the rest left as they were.
    target.commonIconBack = Utils.findRequiredViewAsType(source, R.id.common_icon_back, "field 'commonIconBack'", ImageView.class);
    target.commonIconTitle = Utils.findRequiredViewAsType(source, R.id.common_icon_title, "field 'commonIconTitle'", TextView.class);
    target.homeLayout = Utils.findRequiredViewAsType(source, R.id.home_layout, "field 'homeLayout'", RelativeLayout.class);
    // All three password fields must be EditText views in the layout, so a plain TextView under
    // these ids fails the type check.
    target.oldpwd = Utils.findRequiredViewAsType(source, R.id.oldpwd, "field 'oldpwd'", EditText.class);
    target.newpwd = Utils.findRequiredViewAsType(source, R.id.newpwd, "field 'newpwd'", EditText.class);
    target.ensurepwd = Utils.findRequiredViewAsType(source, R.id.ensurepwd, "field 'ensurepwd'", EditText.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing this.target as the last step is what makes a second unbind stop here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonIconBack = null;
    target.commonIconTitle = null;
    target.homeLayout = null;
    target.oldpwd = null;
    target.newpwd = null;
    target.ensurepwd = null;
    target.sure = null;

    this.target = null;
  }
}
