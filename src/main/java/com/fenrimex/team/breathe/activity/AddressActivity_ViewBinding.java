/*
 * Connects AddressActivity's annotated view fields to the views of its layout, and later
 * disconnects them. ButterKnife.bind in the activity builds this binding from the activity's
 * window view, and unbind clears every field again, so the activity stops holding its views once
 * it is torn down.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fenrimex.team.breathe.R;

import pl.droidsonroids.gif.GifImageView;

public class AddressActivity_ViewBinding<T extends AddressActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has a
    // different class, naming the field from the quoted text, so a layout mismatch shows up at
    // bind time.
    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.BGARefreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.addAddress, "field 'addAddress'", TextView.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", RelativeLayout.class);
    target.noAddress = Utils.findRequiredViewAsType(source, R.id.noAddress, "field 'noAddress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonBack = null;
    target.commonTitle = null;
    target.recycleView = null;
    target.bgaRefreshLayout = null;
    target.addAddress = null;
    target.gifImageView = null;
    target.loadView = null;
    target.noAddress = null;

    this.target = null;
  }
}
