/*
 * Connects AddRecordActivity's seven @BindView fields to the views under a given root and later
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

public class AddRecordActivity_ViewBinding<T extends AddRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.commonNorightBack = Utils.findRequiredViewAsType(source, R.id.common_noright_back, "field 'commonNorightBack'", ImageView.class);
    target.commonNorightTitle = Utils.findRequiredViewAsType(source, R.id.common_noright_title, "field 'commonNorightTitle'", TextView.class);
    target.btnEnsure = Utils.findRequiredViewAsType(source, R.id.btn_ensure, "field 'btnEnsure'", Button.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.linTime = Utils.findRequiredViewAsType(source, R.id.lin_time, "field 'linTime'", LinearLayout.class);
    target.tvPef = Utils.findRequiredViewAsType(source, R.id.tv_pef, "field 'tvPef'", TextView.class);
    target.linPef = Utils.findRequiredViewAsType(source, R.id.lin_pef, "field 'linPef'", LinearLayout.class);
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
    target.tvTime = null;
    target.linTime = null;
    target.tvPef = null;
    target.linPef = null;

    this.target = null;
  }
}
