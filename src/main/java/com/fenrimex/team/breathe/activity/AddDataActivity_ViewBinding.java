/*
 * Connects AddDataActivity's seven @BindView fields to the views under a given root and later
 * clears them. The constructor looks up each id under source and casts it to the field's type,
 * failing when a view is missing or of another class. unbind sets every field, and then the stored
 * target, to null, so calling it a second time throws IllegalStateException.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;
import com.qindachang.widget.RulerView;

public class AddDataActivity_ViewBinding<T extends AddDataActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddDataActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.commonNorightBack = Utils.findRequiredViewAsType(source, R.id.common_noright_back, "field 'commonNorightBack'", ImageView.class);
    target.commonNorightTitle = Utils.findRequiredViewAsType(source, R.id.common_noright_title, "field 'commonNorightTitle'", TextView.class);
    target.btnEnsure = Utils.findRequiredViewAsType(source, R.id.btn_ensure, "field 'btnEnsure'", Button.class);
    target.tvZhi = Utils.findRequiredViewAsType(source, R.id.tv_zhi, "field 'tvZhi'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.ruler = Utils.findRequiredViewAsType(source, R.id.ruler, "field 'ruler'", RulerView.class);
    target.tvPer = Utils.findRequiredViewAsType(source, R.id.tv_per, "field 'tvPer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared last, this check catches any repeated call to unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonNorightBack = null;
    target.commonNorightTitle = null;
    target.btnEnsure = null;
    target.tvZhi = null;
    target.tvValue = null;
    target.ruler = null;
    target.tvPer = null;

    this.target = null;
  }
}
