package com.fenrimex.team.breathe.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

/**
 * The view binding of the Pick contact activity.
 */
public class PickContactActivity_ViewBinding<T extends PickContactActivity> implements Unbinder {
  /**
   * The T target.
   */
  protected T target;

  /**
   * Instantiates a new Pick contact activity view binding.
   *
   * @param target the target
   * @param source the source
   */
  @UiThread
  public PickContactActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain all three ids.
    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.commonRight = Utils.findRequiredViewAsType(source, R.id.common_right, "field 'commonRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the activity from holding views after unbinding.
    target.commonBack = null;
    target.commonTitle = null;
    target.commonRight = null;

    this.target = null;
  }
}
