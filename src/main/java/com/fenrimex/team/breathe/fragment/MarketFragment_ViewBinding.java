/*
 * The constructor stores the fragment and fills ten of its view fields from the inflated layout;
 * unbind nulls the same ten fields and then drops the stored fragment. Both lists name the same
 * fields, so a field added to one must be added to the other, or the fragment keeps that view
 * after unbind. The constructor is marked for the UI thread, and @CallSuper requires a subclass
 * overriding unbind to call this one.
 */
package com.fenrimex.team.breathe.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.fenrimex.team.breathe.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the views of MarketFragment's layout into its fields and clears them again on unbind.
 */
public class MarketFragment_ViewBinding<T extends MarketFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public MarketFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is of another type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
    // The field listView is filled from id listView1; the field name and the id differ.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'listView'", ListView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.BGARefreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.cut = Utils.findRequiredViewAsType(source, R.id.cut, "field 'cut'", TextView.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", RelativeLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.CoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.CoordinatorLayout, "field 'CoordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy, so the null check and the clearing below act on the same reference.
    T target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.listView = null;
    target.bgaRefreshLayout = null;
    target.recycleView = null;
    target.cut = null;
    target.gifImageView = null;
    target.loadView = null;
    target.empty = null;
    target.appBarLayout = null;
    target.CoordinatorLayout = null;

    // Cleared last, after every view field, so any later unbind throws.
    this.target = null;
  }
}
