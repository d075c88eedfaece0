/*
 * Connects CurePlanActivity's annotated view fields to views looked up in a given root view, and
 * sets them back to null on unbind. The constructor needs the layout to be inflated already, since
 * each lookup requires a view with the matching id and type.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenrimex.team.breathe.R;
import com.kyleduo.switchbutton.SwitchButton;

public class CurePlanActivity_ViewBinding<T extends CurePlanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CurePlanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", SwipeMenuListView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.BGARefreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", TextView.class);
    target.swithButton = Utils.findRequiredViewAsType(source, R.id.swithButton, "field 'swithButton'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once; target is nulled at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonBack = null;
    target.commonTitle = null;
    target.mListView = null;
    target.bgaRefreshLayout = null;
    target.right = null;
    target.swithButton = null;

    this.target = null;
  }
}
