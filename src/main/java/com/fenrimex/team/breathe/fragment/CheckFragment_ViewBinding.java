/*
 * Connects CheckFragment's annotated fields to the views of its inflated layout and clears them
 * again. The constructor looks up each id in source and assigns the typed view straight into the
 * fragment's fields, which therefore cannot be private. unbind sets every field to null and drops
 * the target, so a second unbind throws IllegalStateException.
 */
package com.fenrimex.team.breathe.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.view.DiscView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Generic over T so a subclass of CheckFragment can reuse this binding.
 */
public class CheckFragment_ViewBinding<T extends CheckFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CheckFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description names the field in the error thrown when the id is missing or the
    // view has another type.
    target.ivNodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'ivNodata'", ImageView.class);
    target.discview = Utils.findRequiredViewAsType(source, R.id.discview, "field 'discview'", DiscView.class);
    target.addinfo = Utils.findRequiredViewAsType(source, R.id.addinfo, "field 'addinfo'", ImageView.class);
    target.confuse = Utils.findRequiredViewAsType(source, R.id.confuse, "field 'confuse'", ImageView.class);
    target.confuse2 = Utils.findRequiredViewAsType(source, R.id.confuse2, "field 'confuse2'", ImageView.class);
    target.tvJieshi = Utils.findRequiredViewAsType(source, R.id.tv_jieshi, "field 'tvJieshi'", TextView.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.tianjia = Utils.findRequiredViewAsType(source, R.id.tianjia, "field 'tianjia'", ImageView.class);
    target.zhineng = Utils.findRequiredViewAsType(source, R.id.zhineng, "field 'zhineng'", ImageView.class);
    // Ids and field names differ here: bottom_title fills tvPEFR, bottom_title1 fills tvPEFP and
    // value_content fills tvPEF.
    target.tvPEFR = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'tvPEFR'", TextView.class);
    target.tvPEFP = Utils.findRequiredViewAsType(source, R.id.bottom_title1, "field 'tvPEFP'", TextView.class);
    target.tvPEF = Utils.findRequiredViewAsType(source, R.id.value_content, "field 'tvPEF'", TextView.class);
    target.tvJieshitis = Utils.findRequiredViewAsType(source, R.id.tv_jieshitis, "field 'tvJieshitis'", TextView.class);
    target.tvJieshitis2 = Utils.findRequiredViewAsType(source, R.id.tv_jieshitis2, "field 'tvJieshitis2'", TextView.class);
    target.viewpagertab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewpagertab'", SmartTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivNodata = null;
    target.discview = null;
    target.addinfo = null;
    target.confuse = null;
    target.confuse2 = null;
    target.tvJieshi = null;
    target.tvLook = null;
    target.tianjia = null;
    target.zhineng = null;
    target.tvPEFR = null;
    target.tvPEFP = null;
    target.tvPEF = null;
    target.tvJieshitis = null;
    target.tvJieshitis2 = null;
    target.viewpagertab = null;
    target.viewpager = null;

    // Clearing the target makes any later unbind fail the check above.
    this.target = null;
  }
}
