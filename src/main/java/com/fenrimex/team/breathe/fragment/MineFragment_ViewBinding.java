/*
 * Connects MineFragment's @BindView fields to the views of an inflated layout and later clears
 * them. The constructor looks up each id in the source view, checks its type and assigns it to the
 * matching field on the fragment. unbind sets every one of those fields and the stored target back
 * to null, so the fragment no longer refers to that view hierarchy. Each instance serves one bind
 * and one unbind.
 */
package com.fenrimex.team.breathe.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

import de.hdodenhof.circleimageview.CircleImageView;

import lib.homhomlib.design.SlidingLayout;

/**
 * T is bounded by MineFragment, so one binding class can fill the inherited fields of a subclass
 * as well.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * The target is non-null from construction until unbind. Null afterwards marks the bindings as
   * already cleared.
   */
  protected T target;

  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not an instance
    // of the given class. The quoted text names the field in that error message. Renaming or
    // retyping a view in frag_mine therefore fails here at bind time, not later when the field is
    // used.
    target.mineImg = Utils.findRequiredViewAsType(source, R.id.mine_img, "field 'mineImg'", CircleImageView.class);
    target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
    target.mineTelephone = Utils.findRequiredViewAsType(source, R.id.mine_telephone, "field 'mineTelephone'", TextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    target.mineOrder = Utils.findRequiredViewAsType(source, R.id.mine_order, "field 'mineOrder'", LinearLayout.class);
    target.mineWaitOrder = Utils.findRequiredViewAsType(source, R.id.mine_wait_order, "field 'mineWaitOrder'", TextView.class);
    target.mineFahuoOrder = Utils.findRequiredViewAsType(source, R.id.mine_fahuo_order, "field 'mineFahuoOrder'", TextView.class);
    target.mineShouhuoOrder = Utils.findRequiredViewAsType(source, R.id.mine_shouhuo_order, "field 'mineShouhuoOrder'", TextView.class);
    target.mineTuikuanOrder = Utils.findRequiredViewAsType(source, R.id.mine_tuikuan_order, "field 'mineTuikuanOrder'", TextView.class);
    target.mineMeasure = Utils.findRequiredViewAsType(source, R.id.mine_measure, "field 'mineMeasure'", TextView.class);
    target.mineFriend = Utils.findRequiredViewAsType(source, R.id.mine_friend, "field 'mineFriend'", TextView.class);
    target.mineHealthy = Utils.findRequiredViewAsType(source, R.id.mine_healthy, "field 'mineHealthy'", TextView.class);
    target.mineBonus = Utils.findRequiredViewAsType(source, R.id.mine_bonus, "field 'mineBonus'", TextView.class);
    target.mineAddress = Utils.findRequiredViewAsType(source, R.id.mine_address, "field 'mineAddress'", TextView.class);
    target.mineMessage = Utils.findRequiredViewAsType(source, R.id.mine_message, "field 'mineMessage'", TextView.class);
    target.mineSetting = Utils.findRequiredViewAsType(source, R.id.mine_setting, "field 'mineSetting'", TextView.class);
    target.mineAbout = Utils.findRequiredViewAsType(source, R.id.mine_about, "field 'mineAbout'", TextView.class);
    target.count1 = Utils.findRequiredViewAsType(source, R.id.count1, "field 'count1'", TextView.class);
    target.count2 = Utils.findRequiredViewAsType(source, R.id.count2, "field 'count2'", TextView.class);
    target.count3 = Utils.findRequiredViewAsType(source, R.id.count3, "field 'count3'", TextView.class);
    target.count4 = Utils.findRequiredViewAsType(source, R.id.count4, "field 'count4'", TextView.class);
    target.slide = Utils.findRequiredViewAsType(source, R.id.slide, "field 'slide'", SlidingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, so each binding can be cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any use of these fields in MineFragment, such as a late network callback setting
    // badge text, sees null.
    target.mineImg = null;
    target.mineName = null;
    target.mineTelephone = null;
    target.layoutInfo = null;
    target.mineOrder = null;
    target.mineWaitOrder = null;
    target.mineFahuoOrder = null;
    target.mineShouhuoOrder = null;
    target.mineTuikuanOrder = null;
    target.mineMeasure = null;
    target.mineFriend = null;
    target.mineHealthy = null;
    target.mineBonus = null;
    target.mineAddress = null;
    target.mineMessage = null;
    target.mineSetting = null;
    target.mineAbout = null;
    target.count1 = null;
    target.count2 = null;
    target.count3 = null;
    target.count4 = null;
    target.slide = null;

    // Clearing the target is what makes the guard above fire on a repeated call.
    this.target = null;
  }
}
