/*
 * Connects a shopping-cart screen's fields to its layout. The constructor finds each view by id in
 * the source view, checks its type and stores it on the target. unbind clears every field and then
 * the target reference, so that binding can be unbound only once.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

import pl.droidsonroids.gif.GifImageView;

public class ShoppingCarActivity_ViewBinding<T extends ShoppingCarActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShoppingCarActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // requested class; the quoted field name is only used in that error message.
    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.commonRight = Utils.findRequiredViewAsType(source, R.id.common_right, "field 'commonRight'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", Button.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", RelativeLayout.class);
    target.shopCarCboxDel = Utils.findRequiredViewAsType(source, R.id.shop_car_cbox_del, "field 'shopCarCboxDel'", CheckBox.class);
    target.shopcarTvCount = Utils.findRequiredViewAsType(source, R.id.shopcar_tv_count, "field 'shopcarTvCount'", TextView.class);
    target.shopCarAll = Utils.findRequiredViewAsType(source, R.id.shop_car_all, "field 'shopCarAll'", LinearLayout.class);
    target.shopCarTvDel = Utils.findRequiredViewAsType(source, R.id.shop_car_tv_del, "field 'shopCarTvDel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field stops the screen from keeping references to its views after unbinding.
    target.commonBack = null;
    target.commonTitle = null;
    target.commonRight = null;
    target.recyclerview = null;
    target.back = null;
    target.emptyLayout = null;
    target.gifImageView = null;
    target.loadView = null;
    target.shopCarCboxDel = null;
    target.shopcarTvCount = null;
    target.shopCarAll = null;
    target.shopCarTvDel = null;

    // Dropping the target last is what makes any later unbind call fail the check above.
    this.target = null;
  }
}
