/*
 * Connects a CheckListFragment's nine TextView fields to the views in an inflated layout and
 * clears them again. The constructor fills each field from the source view by id, and unbind sets
 * every field back to null and drops the target, so unbind can succeed only once.
 */
package com.fenrimex.team.breathe.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

public class CheckListFragment_ViewBinding<T extends CheckListFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null after unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public CheckListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and of TextView type inside source. The quoted
    // field name is used in the error message when the lookup fails.
    target.first1 = Utils.findRequiredViewAsType(source, R.id.first1, "field 'first1'", TextView.class);
    target.first2 = Utils.findRequiredViewAsType(source, R.id.first2, "field 'first2'", TextView.class);
    target.first3 = Utils.findRequiredViewAsType(source, R.id.first3, "field 'first3'", TextView.class);
    target.two1 = Utils.findRequiredViewAsType(source, R.id.two1, "field 'two1'", TextView.class);
    target.two2 = Utils.findRequiredViewAsType(source, R.id.two2, "field 'two2'", TextView.class);
    target.two3 = Utils.findRequiredViewAsType(source, R.id.two3, "field 'two3'", TextView.class);
    target.three1 = Utils.findRequiredViewAsType(source, R.id.three1, "field 'three1'", TextView.class);
    target.three2 = Utils.findRequiredViewAsType(source, R.id.three2, "field 'three2'", TextView.class);
    target.three3 = Utils.findRequiredViewAsType(source, R.id.three3, "field 'three3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.first1 = null;
    target.first2 = null;
    target.first3 = null;
    target.two1 = null;
    target.two2 = null;
    target.two3 = null;
    target.three1 = null;
    target.three2 = null;
    target.three3 = null;

    this.target = null;
  }
}
