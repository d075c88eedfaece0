/*
 * Looks up the 24 view fields of an OrderDetailActivity under a given root view, and releases them
 * again. The constructor keeps the target, then assigns each field by resource id through
 * Utils.findRequiredViewAsType, casting to the declared class. unbind reverses this by nulling
 * every field and then the stored target, which marks the binding as spent. The constructor must
 * come first: unbind relies on the stored target, and calling unbind twice throws
 * IllegalStateException. Both are annotated for use on the UI thread.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.view.MyListView;

import pl.droidsonroids.gif.GifImageView;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is the only sign that the bindings
   * were already released.
   */
  protected T target;

  @UiThread
  public OrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.commonRight = Utils.findRequiredViewAsType(source, R.id.common_right, "field 'commonRight'", TextView.class);
    // Cast to the project's own MyListView class, so the view with this id must be that class or a
    // subclass of it.
    target.orderdetailsMlv = Utils.findRequiredViewAsType(source, R.id.orderdetails_mlv, "field 'orderdetailsMlv'", MyListView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.liuyan = Utils.findRequiredViewAsType(source, R.id.liuyan, "field 'liuyan'", TextView.class);
    target.orderdetailsStatus = Utils.findRequiredViewAsType(source, R.id.orderdetails_status, "field 'orderdetailsStatus'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.shipName = Utils.findRequiredViewAsType(source, R.id.ship_name, "field 'shipName'", TextView.class);
    // layoutShipName and layout_ship are separate ids and separate fields, and both must exist in
    // the layout.
    target.layoutShipName = Utils.findRequiredViewAsType(source, R.id.layout_ship_name, "field 'layoutShipName'", LinearLayout.class);
    target.layout_ship = Utils.findRequiredViewAsType(source, R.id.layout_ship, "field 'layout_ship'", LinearLayout.class);
    target.orderdetailsShipNo = Utils.findRequiredViewAsType(source, R.id.orderdetails_ship_no, "field 'orderdetailsShipNo'", TextView.class);
    target.ship_fee = Utils.findRequiredViewAsType(source, R.id.ship_fee, "field 'ship_fee'", TextView.class);
    target.layoutShipNo = Utils.findRequiredViewAsType(source, R.id.layout_ship_no, "field 'layoutShipNo'", LinearLayout.class);
    target.orderdetailsShipTime = Utils.findRequiredViewAsType(source, R.id.orderdetails_ship_time, "field 'orderdetailsShipTime'", TextView.class);
    target.layoutShipTime = Utils.findRequiredViewAsType(source, R.id.layout_ship_time, "field 'layoutShipTime'", LinearLayout.class);
    // All five action buttons, from sure to delete, are fetched regardless of order state. This
    // binding sets no visibility or listeners on them.
    target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", Button.class);
    target.contract = Utils.findRequiredViewAsType(source, R.id.contract, "field 'contract'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", Button.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", Button.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy so the guard and the nulling below all use the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's hold on these views. The order among these
    // assignments does not matter.
    target.commonBack = null;
    target.commonTitle = null;
    target.commonRight = null;
    target.orderdetailsMlv = null;
    target.number = null;
    target.price = null;
    target.liuyan = null;
    target.orderdetailsStatus = null;
    target.address = null;
    target.shipName = null;
    target.layoutShipName = null;
    target.layout_ship = null;
    target.orderdetailsShipNo = null;
    target.ship_fee = null;
    target.layoutShipNo = null;
    target.orderdetailsShipTime = null;
    target.layoutShipTime = null;
    target.sure = null;
    target.contract = null;
    target.cancel = null;
    target.agree = null;
    target.delete = null;
    target.gifImageView = null;
    target.loadView = null;

    // Cleared after the fields, so a later unbind hits the IllegalStateException guard.
    this.target = null;
  }
}
