/*
 * Binds RiZhiActivity's header, a time text, two MyGridView grids and a submit text into the
 * activity, and nulls all six on unbind.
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
import com.fenrimex.team.breathe.view.MyGridView;

public class RiZhiActivity_ViewBinding<T extends RiZhiActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RiZhiActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.commonNorightBack = Utils.findRequiredViewAsType(source, R.id.common_noright_back, "field 'commonNorightBack'", ImageView.class);
    target.commonNorightTitle = Utils.findRequiredViewAsType(source, R.id.common_noright_title, "field 'commonNorightTitle'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // Both grids must be the app's own MyGridView class, so a view of any other class under
    // gv_jiankang or gv_jinji fails the type check.
    target.gvJiankang = Utils.findRequiredViewAsType(source, R.id.gv_jiankang, "field 'gvJiankang'", MyGridView.class);
    target.gvJinji = Utils.findRequiredViewAsType(source, R.id.gv_jinji, "field 'gvJinji'", MyGridView.class);
    // submit is checked as a TextView, so the layout may also use a Button here, since Button
    // extends TextView.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reaching this throw means unbind already ran once on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonNorightBack = null;
    target.commonNorightTitle = null;
    target.time = null;
    target.gvJiankang = null;
    target.gvJinji = null;
    target.submit = null;

    this.target = null;
  }
}
