/*
 * Generated ButterKnife binder for CheckSelfActivity. The constructor assigns the five annotated
 * views found under source. unbind sets them back to null and then drops the target, so a second
 * unbind throws.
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

public class CheckSelfActivity_ViewBinding<T extends CheckSelfActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CheckSelfActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing from source or the view
    // is of another type.
    target.commonNorightBack = Utils.findRequiredViewAsType(source, R.id.common_noright_back, "field 'commonNorightBack'", ImageView.class);
    target.commonNorightTitle = Utils.findRequiredViewAsType(source, R.id.common_noright_title, "field 'commonNorightTitle'", TextView.class);
    target.tvAct = Utils.findRequiredViewAsType(source, R.id.tv_act, "field 'tvAct'", TextView.class);
    target.tvCact = Utils.findRequiredViewAsType(source, R.id.tv_cact, "field 'tvCact'", TextView.class);
    target.tvAcq = Utils.findRequiredViewAsType(source, R.id.tv_acq, "field 'tvAcq'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonNorightBack = null;
    target.commonNorightTitle = null;
    target.tvAct = null;
    target.tvCact = null;
    target.tvAcq = null;

    this.target = null;
  }
}
