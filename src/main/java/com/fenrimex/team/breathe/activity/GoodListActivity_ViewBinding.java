/*
 * Binds the eight views of GoodListActivity, including the cart count badge, to its BindView
 * fields and clears them again. The constructor fills each field from the source view. unbind
 * nulls all eight fields and then its own target, after which any further unbind throws.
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

public class GoodListActivity_ViewBinding<T extends GoodListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoodListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing or mistyped view throws and leaves later
    // fields unassigned.
    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.commonRight = Utils.findRequiredViewAsType(source, R.id.common_right, "field 'commonRight'", ImageView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.BGARefreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", RelativeLayout.class);
    // GoodListActivity writes the cart total into this view in onResume, so it must exist in the
    // layout even when initView hides it.
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonBack = null;
    target.commonTitle = null;
    target.commonRight = null;
    target.recycleView = null;
    target.bgaRefreshLayout = null;
    target.gifImageView = null;
    target.loadView = null;
    target.count = null;

    // Cleared last so the fields above are reached through the still-valid local copy, and so a
    // repeated unbind fails at the null check.
    this.target = null;
  }
}
