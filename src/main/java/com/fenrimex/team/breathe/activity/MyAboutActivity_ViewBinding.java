/*
 * Fills the seven view fields of MyAboutActivity from a source view and clears them again on
 * unbind. The constructor looks up each id and casts it to the field's type, and unbind nulls
 * every field and then its own target. A second call to unbind throws.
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

public class MyAboutActivity_ViewBinding<T extends MyAboutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyAboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source or the view is not of the
    // given class; the quoted field name appears in that error.
    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.aboutSoft = Utils.findRequiredViewAsType(source, R.id.about_soft, "field 'aboutSoft'", TextView.class);
    target.aboutDev = Utils.findRequiredViewAsType(source, R.id.about_dev, "field 'aboutDev'", TextView.class);
    target.advise = Utils.findRequiredViewAsType(source, R.id.advise, "field 'advise'", TextView.class);
    target.changeHelp = Utils.findRequiredViewAsType(source, R.id.change_help, "field 'changeHelp'", TextView.class);
    target.changeTeach = Utils.findRequiredViewAsType(source, R.id.change_teach, "field 'changeTeach'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call reaches this throw instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonBack = null;
    target.commonTitle = null;
    target.aboutSoft = null;
    target.aboutDev = null;
    target.advise = null;
    target.changeHelp = null;
    target.changeTeach = null;

    // Dropping the reference marks this binding as spent and releases the activity.
    this.target = null;
  }
}
