/*
 * Wires ZhiNengActivity's annotated view fields for ButterKnife: the constructor looks up five
 * views by id in source and assigns them to target, and unbind clears them again.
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

public class ZhiNengActivity_ViewBinding<T extends ZhiNengActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ZhiNengActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is missing from the layout or the
    // view has another type.
    target.commonNorightBack = Utils.findRequiredViewAsType(source, R.id.common_noright_back, "field 'commonNorightBack'", ImageView.class);
    target.commonNorightTitle = Utils.findRequiredViewAsType(source, R.id.common_noright_title, "field 'commonNorightTitle'", TextView.class);
    target.tvban = Utils.findRequiredViewAsType(source, R.id.tvban, "field 'tvban'", TextView.class);
    target.tvcontact = Utils.findRequiredViewAsType(source, R.id.tvcontact, "field 'tvcontact'", TextView.class);
    target.huxi = Utils.findRequiredViewAsType(source, R.id.huxi, "field 'huxi'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonNorightBack = null;
    target.commonNorightTitle = null;
    target.tvban = null;
    target.tvcontact = null;
    target.huxi = null;

    this.target = null;
  }
}
