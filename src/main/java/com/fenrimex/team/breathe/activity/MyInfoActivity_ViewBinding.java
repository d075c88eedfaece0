/*
 * Fills the view fields of a MyInfoActivity from a view tree and later clears them. The
 * constructor looks up each view by resource id and casts it to the field's type. unbind sets
 * every one of those fields back to null and drops the target, so a second unbind call fails
 * instead of running again.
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
import com.fenrimex.team.breathe.view.CircleImageView;

/**
 * T lets one binding serve MyInfoActivity or any subclass, because every field it assigns is
 * reached through MyInfoActivity.
 */
public class MyInfoActivity_ViewBinding<T extends MyInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each lookup throws IllegalStateException naming the quoted field
   * when the id is absent from source, and fails the same way when the found view is not of the
   * given class. A layout missing any of these ids therefore stops binding at that lookup.
   */
  @UiThread
  public MyInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    // The view with id change_iv_icon must be the project's CircleImageView, not a plain
    // ImageView, for this cast to succeed.
    target.Ivavatar = Utils.findRequiredViewAsType(source, R.id.change_iv_icon, "field 'Ivavatar'", CircleImageView.class);
    target.changeLlIcon = Utils.findRequiredViewAsType(source, R.id.change_ll_icon, "field 'changeLlIcon'", LinearLayout.class);
    target.telephone = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'telephone'", TextView.class);
    target.changeLlTel = Utils.findRequiredViewAsType(source, R.id.change_ll_tel, "field 'changeLlTel'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.changeLlName = Utils.findRequiredViewAsType(source, R.id.change_ll_name, "field 'changeLlName'", LinearLayout.class);
    target.relationText = Utils.findRequiredViewAsType(source, R.id.relation_text, "field 'relationText'", TextView.class);
    target.relation = Utils.findRequiredViewAsType(source, R.id.relation, "field 'relation'", TextView.class);
    target.changeLlRelation = Utils.findRequiredViewAsType(source, R.id.change_ll_relation, "field 'changeLlRelation'", LinearLayout.class);
    target.changeJcrName = Utils.findRequiredViewAsType(source, R.id.change_jcr_name, "field 'changeJcrName'", TextView.class);
    target.changeLlJcrName = Utils.findRequiredViewAsType(source, R.id.change_ll_jcr_name, "field 'changeLlJcrName'", LinearLayout.class);
    target.changeJcrSex = Utils.findRequiredViewAsType(source, R.id.change_jcr_sex, "field 'changeJcrSex'", TextView.class);
    target.changeLlJcrSex = Utils.findRequiredViewAsType(source, R.id.change_ll_jcr_sex, "field 'changeLlJcrSex'", LinearLayout.class);
    target.changeJcrAge = Utils.findRequiredViewAsType(source, R.id.change_jcr_age, "field 'changeJcrAge'", TextView.class);
    target.changeLlJcrAge = Utils.findRequiredViewAsType(source, R.id.change_ll_jcr_age, "field 'changeLlJcrAge'", LinearLayout.class);
    target.changeJcrHeight = Utils.findRequiredViewAsType(source, R.id.change_jcr_height, "field 'changeJcrHeight'", TextView.class);
    target.changeLlJcrHeight = Utils.findRequiredViewAsType(source, R.id.change_ll_jcr_height, "field 'changeLlJcrHeight'", LinearLayout.class);
    target.changeJcrWeight = Utils.findRequiredViewAsType(source, R.id.change_jcr_weight, "field 'changeJcrWeight'", TextView.class);
    target.changeLlJcrWeight = Utils.findRequiredViewAsType(source, R.id.change_ll_jcr_weight, "field 'changeLlJcrWeight'", LinearLayout.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a repeated call is reported here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from holding the layout's views after unbinding. The
    // fields are only usable between construction and this call.
    target.commonBack = null;
    target.commonTitle = null;
    target.Ivavatar = null;
    target.changeLlIcon = null;
    target.telephone = null;
    target.changeLlTel = null;
    target.name = null;
    target.changeLlName = null;
    target.relationText = null;
    target.relation = null;
    target.changeLlRelation = null;
    target.changeJcrName = null;
    target.changeLlJcrName = null;
    target.changeJcrSex = null;
    target.changeLlJcrSex = null;
    target.changeJcrAge = null;
    target.changeLlJcrAge = null;
    target.changeJcrHeight = null;
    target.changeLlJcrHeight = null;
    target.changeJcrWeight = null;
    target.changeLlJcrWeight = null;
    target.logout = null;

    // Cleared last, after the fields, so the null check above fires on any later call.
    this.target = null;
  }
}
