/*
 * Wires the single back-arrow image of BonusActivity's layout into the activity's field, and
 * unbind clears it again.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

public class BonusActivity_ViewBinding<T extends BonusActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BonusActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This throws at once if the layout lacks common_back or has another view type there, so the
    // activity never runs with this field left null.
    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonBack = null;

    this.target = null;
  }
}
