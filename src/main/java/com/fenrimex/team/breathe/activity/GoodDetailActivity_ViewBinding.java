/*
 * Wires the views of a GoodDetailActivity layout to its fields and releases them again. The
 * constructor resolves twelve ids under the source view and assigns each typed view to the target.
 * unbind nulls those twelve fields and then the target reference, so a second call throws.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

import pl.droidsonroids.gif.GifImageView;

public class GoodDetailActivity_ViewBinding<T extends GoodDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and the null check in unbind relies on this.
   */
  protected T target;

  @UiThread
  public GoodDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of a different class makes the lookup throw, with the quoted field
    // text in the message, before any later field is bound.
    target.commonIconBack = Utils.findRequiredViewAsType(source, R.id.common_icon_back, "field 'commonIconBack'", ImageView.class);
    // The field named lastButton is bound to the radioButton_good id, so renaming either side must
    // keep this pairing.
    target.lastButton = Utils.findRequiredViewAsType(source, R.id.radioButton_good, "field 'lastButton'", RadioButton.class);
    target.radioButtonDetail = Utils.findRequiredViewAsType(source, R.id.radioButton_detail, "field 'radioButtonDetail'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.homeLayout = Utils.findRequiredViewAsType(source, R.id.home_layout, "field 'homeLayout'", RelativeLayout.class);
    target.goodsdetailsFramelayout = Utils.findRequiredViewAsType(source, R.id.goodsdetails_framelayout, "field 'goodsdetailsFramelayout'", FrameLayout.class);
    target.addShopCar = Utils.findRequiredViewAsType(source, R.id.add_shop_car, "field 'addShopCar'", RelativeLayout.class);
    target.buy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buy'", RelativeLayout.class);
    target.buyLayout = Utils.findRequiredViewAsType(source, R.id.buy_layout, "field 'buyLayout'", LinearLayout.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", RelativeLayout.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind reaches this throw, because the first call ends by nulling the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonIconBack = null;
    target.lastButton = null;
    target.radioButtonDetail = null;
    target.radioGroup = null;
    target.homeLayout = null;
    target.goodsdetailsFramelayout = null;
    target.addShopCar = null;
    target.buy = null;
    target.buyLayout = null;
    target.gifImageView = null;
    target.loadView = null;
    target.main = null;

    this.target = null;
  }
}
