/*
 * Binds the eight view fields of AddressListAdapter.VH: the constructor looks up each view by id
 * in the row's source view and stores it in the holder, and unbind later clears them. Every lookup
 * is optional, so a layout that lacks one of the ids leaves that field null instead of failing.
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

public class AddressListAdapter$VH_ViewBinding<T extends AddressListAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public AddressListAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findOptionalViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.layout = Utils.findOptionalViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.mobile = Utils.findOptionalViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.address = Utils.findOptionalViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.edit = Utils.findOptionalViewAsType(source, R.id.edit, "field 'edit'", TextView.class);
    // The mrdz field is filled from R.id.set_mrdz, not from an id of the same name.
    target.mrdz = Utils.findOptionalViewAsType(source, R.id.set_mrdz, "field 'mrdz'", TextView.class);
    target.delete = Utils.findOptionalViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.add = Utils.findOptionalViewAsType(source, R.id.add, "field 'add'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.layout = null;
    target.mobile = null;
    target.address = null;
    target.edit = null;
    target.mrdz = null;
    target.delete = null;
    target.add = null;

    // Clearing the reference is what makes the check above reject a repeated unbind.
    this.target = null;
  }
}
