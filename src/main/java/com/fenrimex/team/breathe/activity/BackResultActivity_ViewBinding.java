/*
 * Generated ButterKnife binder for BackResultActivity. The constructor looks up each annotated id
 * under the given root view and stores the typed view in the matching field of the activity.
 * unbind later clears those same fields. The constructor is meant for the UI thread, and unbind
 * may be called only once per binder.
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

public class BackResultActivity_ViewBinding<T extends BackResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BackResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent from
    // source or the view is not of the given class. A layout change that drops or retypes one of
    // these ids therefore fails here, at bind time.
    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.orderdetailsType = Utils.findRequiredViewAsType(source, R.id.orderdetails_type, "field 'orderdetailsType'", TextView.class);
    target.orderdetailsMoney = Utils.findRequiredViewAsType(source, R.id.orderdetails_money, "field 'orderdetailsMoney'", TextView.class);
    target.orderdetailsReason = Utils.findRequiredViewAsType(source, R.id.orderdetails_reason, "field 'orderdetailsReason'", TextView.class);
    target.orderdetailsAppTime = Utils.findRequiredViewAsType(source, R.id.orderdetails_app_time, "field 'orderdetailsAppTime'", TextView.class);
    target.orderdetailsBackTime = Utils.findRequiredViewAsType(source, R.id.orderdetails_back_time, "field 'orderdetailsBackTime'", TextView.class);
    target.layoutShipTime = Utils.findRequiredViewAsType(source, R.id.layout_ship_time, "field 'layoutShipTime'", LinearLayout.class);
    target.orderdetailsPlatRe = Utils.findRequiredViewAsType(source, R.id.orderdetails_plat_re, "field 'orderdetailsPlatRe'", TextView.class);
    target.layoutPlat = Utils.findRequiredViewAsType(source, R.id.layout_plat, "field 'layoutPlat'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling every field releases the activity's references to its views; a second call finds
    // target already null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonBack = null;
    target.commonTitle = null;
    target.status = null;
    target.orderdetailsType = null;
    target.orderdetailsMoney = null;
    target.orderdetailsReason = null;
    target.orderdetailsAppTime = null;
    target.orderdetailsBackTime = null;
    target.layoutShipTime = null;
    target.orderdetailsPlatRe = null;
    target.layoutPlat = null;

    // Clearing target marks this binder as used, so any later unbind is rejected by the check
    // above.
    this.target = null;
  }
}
