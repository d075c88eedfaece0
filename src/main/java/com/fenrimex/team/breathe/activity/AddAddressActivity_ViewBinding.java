/*
 * Fills AddAddressActivity's view fields from an inflated layout and empties them again. The
 * constructor looks each field up in source by id and checks its class, and unbind sets those same
 * fields and the held target to null. The constructor must run once the layout's views exist, and
 * unbind may be called at most once per binding.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

/**
 * Binds the views of AddAddressActivity's layout into its fields and clears them again on unbind.
 */
public class AddAddressActivity_ViewBinding<T extends AddAddressActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value afterwards marks this binding as
   * cleared.
   */
  protected T target;

  @UiThread
  public AddAddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is of another type.
    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.commonRight = Utils.findRequiredViewAsType(source, R.id.common_right, "field 'commonRight'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", TextView.class);
    target.layoutArea = Utils.findRequiredViewAsType(source, R.id.layout_area, "field 'layoutArea'", LinearLayout.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: once target is null, the call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonBack = null;
    target.commonTitle = null;
    target.commonRight = null;
    target.name = null;
    target.phone = null;
    target.area = null;
    target.layoutArea = null;
    target.detail = null;

    // Clearing target last is what makes the check above fire on any later call.
    this.target = null;
  }
}
