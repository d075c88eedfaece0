/*
 * Binds seven view fields of an OrderBackActivity to views found by resource id under a given root
 * view, and later clears them. The constructor stores the target and fills each field through
 * Utils.findRequiredViewAsType, which fails if a view is absent or of the wrong class. unbind
 * nulls every field and then the stored target, so the activity stops referencing those views.
 * Both are meant for the UI thread, and a second unbind throws.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fenrimex.team.breathe.R;

import pl.droidsonroids.gif.GifImageView;

public class OrderBackActivity_ViewBinding<T extends OrderBackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderBackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.BGARefreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", RelativeLayout.class);
    target.layoutNoGood = Utils.findRequiredViewAsType(source, R.id.layout_no_good, "field 'layoutNoGood'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so this check is what rejects a double
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonBack = null;
    target.commonTitle = null;
    target.recycleView = null;
    target.bgaRefreshLayout = null;
    target.gifImageView = null;
    target.loadView = null;
    target.layoutNoGood = null;

    // Cleared last, after the fields, so the guard above fails on any repeat call.
    this.target = null;
  }
}
