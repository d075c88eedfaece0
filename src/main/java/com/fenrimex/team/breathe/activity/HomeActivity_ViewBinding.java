/*
 * Binds HomeActivity's right-hand header image and its count text into the activity, then clears
 * both on unbind.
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

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Here common_right must be an ImageView, while other screens bind the same id as a TextView;
    // the check is made against this layout's view.
    target.commonRight = Utils.findRequiredViewAsType(source, R.id.common_right, "field 'commonRight'", ImageView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonRight = null;
    target.count = null;

    this.target = null;
  }
}
