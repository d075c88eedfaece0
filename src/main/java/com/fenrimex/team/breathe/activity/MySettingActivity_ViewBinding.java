/*
 * Binds the five views MySettingActivity uses. Each view is looked up by id and cast to its
 * field's type, and binding fails on a missing or mistyped view. unbind nulls the fields and drops
 * the target.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;
import com.kyleduo.switchbutton.SwitchButton;

public class MySettingActivity_ViewBinding<T extends MySettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MySettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    // The id swithButton must resolve to the library's SwitchButton class for the cast to succeed.
    target.swithButton = Utils.findRequiredViewAsType(source, R.id.swithButton, "field 'swithButton'", SwitchButton.class);
    target.changePwd = Utils.findRequiredViewAsType(source, R.id.change_pwd, "field 'changePwd'", TextView.class);
    target.cache = Utils.findRequiredViewAsType(source, R.id.cache, "field 'cache'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After one unbind, target is null, so any repeat call throws here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonBack = null;
    target.commonTitle = null;
    target.swithButton = null;
    target.changePwd = null;
    target.cache = null;

    this.target = null;
  }
}
