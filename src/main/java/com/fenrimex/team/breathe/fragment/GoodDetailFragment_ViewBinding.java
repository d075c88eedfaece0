/*
 * Attaches GoodDetailFragment's nine views, a ConvenientBanner and eight TextViews, to its fields
 * from the fragment's inflated view, and detaches them on unbind. Construction does all lookups in
 * one pass against source, so source must already hold every listed id. Unbind reverses this field
 * by field and then forgets the target, after which the fragment's view fields read null.
 */
package com.fenrimex.team.breathe.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.fenrimex.team.breathe.R;

/**
 * Binds the views of GoodDetailFragment's layout into its fields and clears them again on unbind.
 */
public class GoodDetailFragment_ViewBinding<T extends GoodDetailFragment> implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind.
   */
  protected T target;

  @UiThread
  public GoodDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is of another type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
    // Name, price and the rest are all looked up as TextView, so replacing one of them in the
    // layout with a view of another class breaks this constructor.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.sale = Utils.findRequiredViewAsType(source, R.id.sale, "field 'sale'", TextView.class);
    target.goodColor = Utils.findRequiredViewAsType(source, R.id.good_color, "field 'goodColor'", TextView.class);
    target.goodSize = Utils.findRequiredViewAsType(source, R.id.good_size, "field 'goodSize'", TextView.class);
    target.goodSn = Utils.findRequiredViewAsType(source, R.id.good_sn, "field 'goodSn'", TextView.class);
    target.goodCategory = Utils.findRequiredViewAsType(source, R.id.good_category, "field 'goodCategory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so the call throws rather than repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.name = null;
    target.price = null;
    target.save = null;
    target.sale = null;
    target.goodColor = null;
    target.goodSize = null;
    target.goodSn = null;
    target.goodCategory = null;

    this.target = null;
  }
}
