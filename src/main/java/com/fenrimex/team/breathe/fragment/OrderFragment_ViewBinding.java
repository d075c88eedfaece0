/*
 * Connects OrderFragment's loading GIF, loading container, list, refresh layout and empty-state
 * container to its fields, and nulls them all on unbind. The constructor reads each view from
 * source by id and class. Unbind clears them and then the target, and calling it twice throws.
 */
package com.fenrimex.team.breathe.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fenrimex.team.breathe.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the views of OrderFragment's layout into its fields and clears them again on unbind.
 */
public class OrderFragment_ViewBinding<T extends OrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is of another type.
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    // LoadView and layoutNoGood are both RelativeLayouts, told apart only by their ids.
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", RelativeLayout.class);
    // The field recyclerView is found under id recycleView, so the two spellings differ; renaming
    // either side needs this line updated.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.BGARefreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.layoutNoGood = Utils.findRequiredViewAsType(source, R.id.layout_no_good, "field 'layoutNoGood'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gifImageView = null;
    target.loadView = null;
    target.recyclerView = null;
    target.bgaRefreshLayout = null;
    target.layoutNoGood = null;

    // Nulling target last leaves the guard at the top to reject any second unbind.
    this.target = null;
  }
}
