/*
 * Binds PlanDiyActivity's form into the activity. It has a header, name and size inputs with their
 * row containers, time and feq rows with their texts, two radio buttons, a root layout and a
 * confirm text. unbind nulls all fourteen fields.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

public class PlanDiyActivity_ViewBinding<T extends PlanDiyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PlanDiyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
    // Name and size are typed into EditText views here, whereas the detail screen shows the same
    // rows as plain text under tv_name and tv_size.
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editSize = Utils.findRequiredViewAsType(source, R.id.edit_size, "field 'editSize'", EditText.class);
    target.layoutSize = Utils.findRequiredViewAsType(source, R.id.layout_size, "field 'layoutSize'", LinearLayout.class);
    target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", LinearLayout.class);
    target.layoutFeq = Utils.findRequiredViewAsType(source, R.id.layout_feq, "field 'layoutFeq'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvFeq = Utils.findRequiredViewAsType(source, R.id.tv_feq, "field 'tvFeq'", TextView.class);
    // main is bound as a LinearLayout, so the layout's view under that id must be one, even if it
    // is the outermost container.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", TextView.class);
    // The field names drop the underscore of the ids rbtn_01 and rbtn_02. Both views must be
    // RadioButton, and this binding does not group or check them.
    target.rbtn01 = Utils.findRequiredViewAsType(source, R.id.rbtn_01, "field 'rbtn01'", RadioButton.class);
    target.rbtn02 = Utils.findRequiredViewAsType(source, R.id.rbtn_02, "field 'rbtn02'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling follows the binding order and touches only these fourteen fields. Listeners that
    // other code sets on the views are not cleared here.
    target.commonBack = null;
    target.commonTitle = null;
    target.layoutName = null;
    target.editName = null;
    target.editSize = null;
    target.layoutSize = null;
    target.layoutTime = null;
    target.layoutFeq = null;
    target.tvTime = null;
    target.tvFeq = null;
    target.main = null;
    target.sure = null;
    target.rbtn01 = null;
    target.rbtn02 = null;

    this.target = null;
  }
}
