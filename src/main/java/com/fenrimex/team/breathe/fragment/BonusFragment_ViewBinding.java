/*
 * Connects four views of BonusFragment's layout to the fragment's fields when constructed, and
 * sets those fields back to null on unbind so the fragment stops holding the views. The
 * constructor runs on the UI thread with the inflated root as source; unbind may run only once.
 */
package com.fenrimex.team.breathe.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import pl.droidsonroids.gif.GifImageView;

public class BonusFragment_ViewBinding<T extends BonusFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BonusFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.BGARefreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gifImageView = null;
    target.recyclerView = null;
    target.bgaRefreshLayout = null;
    target.loadView = null;

    this.target = null;
  }
}
