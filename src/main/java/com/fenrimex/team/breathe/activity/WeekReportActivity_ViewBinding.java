/*
 * Binds the views of a week report screen to fields of a WeekReportActivity, and later releases
 * them. The constructor finds each view by resource ID inside a source view and stores it on the
 * target. unbind clears those same fields and then drops the target, so it must come after the
 * constructor and can succeed only once per instance.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.view.MyGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import lecho.lib.hellocharts.view.LineChartView;

import lib.homhomlib.design.SlidingLayout;

import pl.droidsonroids.gif.GifImageView;

/**
 * T admits WeekReportActivity or any subclass; the fields it writes must not be private, since
 * they are assigned directly.
 */
public class WeekReportActivity_ViewBinding<T extends WeekReportActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread, after source holds an inflated layout that contains every ID listed
   * below.
   */
  @UiThread
  public WeekReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws when the ID is missing or the view
    // has another class, and it puts the quoted field description in that error. A failure partway
    // leaves the earlier fields already assigned.
    target.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.chart01 = Utils.findRequiredViewAsType(source, R.id.chart01, "field 'chart01'", LineChartView.class);
    target.chart02 = Utils.findRequiredViewAsType(source, R.id.chart02, "field 'chart02'", LineChartView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.tvActtime = Utils.findRequiredViewAsType(source, R.id.tv_acttime, "field 'tvActtime'", TextView.class);
    target.tvActscore = Utils.findRequiredViewAsType(source, R.id.tv_actscore, "field 'tvActscore'", TextView.class);
    target.tvActcontrol = Utils.findRequiredViewAsType(source, R.id.tv_actcontrol, "field 'tvActcontrol'", TextView.class);
    target.mgv = Utils.findRequiredViewAsType(source, R.id.mgv, "field 'mgv'", MyGridView.class);
    target.tvKongzhi = Utils.findRequiredViewAsType(source, R.id.tv_kongzhi, "field 'tvKongzhi'", TextView.class);
    target.tvJinji = Utils.findRequiredViewAsType(source, R.id.tv_jinji, "field 'tvJinji'", TextView.class);
    target.tvActname = Utils.findRequiredViewAsType(source, R.id.tv_actname, "field 'tvActname'", TextView.class);
    target.linAct = Utils.findRequiredViewAsType(source, R.id.lin_act, "field 'linAct'", LinearLayout.class);
    target.editRight = Utils.findRequiredViewAsType(source, R.id.edit_right, "field 'editRight'", ImageView.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'layoutUser'", LinearLayout.class);
    target.chart03 = Utils.findRequiredViewAsType(source, R.id.chart03, "field 'chart03'", LineChartView.class);
    target.slide = Utils.findRequiredViewAsType(source, R.id.slide, "field 'slide'", SlidingLayout.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", RelativeLayout.class);
    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.commonRight = Utils.findRequiredViewAsType(source, R.id.common_right, "field 'commonRight'", TextView.class);
  }

  /**
   * Overrides must call this implementation, or these fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops this binding's references to the views, so they do not stay
    // reachable through these fields if the activity outlives its layout.
    target.left = null;
    target.time = null;
    target.right = null;
    target.chart01 = null;
    target.chart02 = null;
    target.avatar = null;
    target.name = null;
    target.age = null;
    target.tvActtime = null;
    target.tvActscore = null;
    target.tvActcontrol = null;
    target.mgv = null;
    target.tvKongzhi = null;
    target.tvJinji = null;
    target.tvActname = null;
    target.linAct = null;
    target.editRight = null;
    target.layoutUser = null;
    target.chart03 = null;
    target.slide = null;
    target.gifImageView = null;
    target.loadView = null;
    target.commonBack = null;
    target.commonTitle = null;
    target.commonRight = null;

    // Cleared last, so any later unbind hits the check above.
    this.target = null;
  }
}
