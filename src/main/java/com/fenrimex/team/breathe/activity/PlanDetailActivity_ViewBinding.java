/*
 * Binds PlanDetailActivity's header, four row containers with the four value texts that sit beside
 * them, and a confirm text. unbind nulls all eleven fields.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

public class PlanDetailActivity_ViewBinding<T extends PlanDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PlanDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This screen binds common_title before common_back. The order only decides which fields are
    // already set if a later lookup throws.
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    // The four LinearLayout rows (name, size, feq, time) pair with tv_name, tv_size, tv_feq and
    // tv_time below. An id renamed in the layout must be matched here, or construction throws.
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
    target.layoutSize = Utils.findRequiredViewAsType(source, R.id.layout_size, "field 'layoutSize'", LinearLayout.class);
    target.layoutFeq = Utils.findRequiredViewAsType(source, R.id.layout_feq, "field 'layoutFeq'", LinearLayout.class);
    target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", LinearLayout.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvFeq = Utils.findRequiredViewAsType(source, R.id.tv_feq, "field 'tvFeq'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field bound in the constructor is nulled here. A field added there but not here keeps
    // its view referenced after unbind.
    target.commonTitle = null;
    target.commonBack = null;
    target.layoutName = null;
    target.layoutSize = null;
    target.layoutFeq = null;
    target.layoutTime = null;
    target.sure = null;
    target.tvName = null;
    target.tvSize = null;
    target.tvFeq = null;
    target.tvTime = null;

    this.target = null;
  }
}
