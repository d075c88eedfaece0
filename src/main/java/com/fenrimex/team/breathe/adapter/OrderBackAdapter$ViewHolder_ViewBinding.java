/*
 * Binds the views of an OrderBackAdapter.ViewHolder from its inflated item layout and later clears
 * them. The constructor looks up each view by resource ID and assigns it to the matching holder
 * field. unbind nulls the same fields and drops the target, so it can run only once per binding.
 */
package com.fenrimex.team.breathe.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.view.MyListView;

public class OrderBackAdapter$ViewHolder_ViewBinding<T extends OrderBackAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderBackAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is optional: a view missing from the layout leaves the field null instead of
    // failing, which matches the @Nullable fields in the holder. A view of the wrong class makes
    // the cast fail with an exception naming the field from the quoted description.
    target.name = Utils.findOptionalViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.status = Utils.findOptionalViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.deleteLayout = Utils.findOptionalViewAsType(source, R.id.delete_layout, "field 'deleteLayout'", LinearLayout.class);
    target.listView = Utils.findOptionalViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
    target.number = Utils.findOptionalViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.price = Utils.findOptionalViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.shipFee = Utils.findOptionalViewAsType(source, R.id.ship_fee, "field 'shipFee'", TextView.class);
    target.sure = Utils.findOptionalViewAsType(source, R.id.sure, "field 'sure'", Button.class);
    target.delete = Utils.findOptionalViewAsType(source, R.id.delete, "field 'delete'", Button.class);
    target.contract = Utils.findOptionalViewAsType(source, R.id.contract, "field 'contract'", Button.class);
    target.cancel = Utils.findOptionalViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.agree = Utils.findOptionalViewAsType(source, R.id.agree, "field 'agree'", Button.class);
    target.statusLayout = Utils.findOptionalViewAsType(source, R.id.status_layout, "field 'statusLayout'", LinearLayout.class);
    target.layout = Utils.findOptionalViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be unbound at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.status = null;
    target.deleteLayout = null;
    target.listView = null;
    target.number = null;
    target.price = null;
    target.shipFee = null;
    target.sure = null;
    target.delete = null;
    target.contract = null;
    target.cancel = null;
    target.agree = null;
    target.statusLayout = null;
    target.layout = null;

    // Dropping the reference is what the check above uses to tell that this binding is cleared.
    this.target = null;
  }
}
