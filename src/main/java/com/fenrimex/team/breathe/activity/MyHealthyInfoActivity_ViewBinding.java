/*
 * Connects MyHealthyInfoActivity's annotated fields to views: the constructor resolves each field
 * by its resource ID inside the given source view, and unbind clears them all. ButterKnife.bind in
 * the activity's loadXml creates it, so the lookups succeed only once the layout has been set.
 * Each lookup also checks the view's class, and the quoted field description is what the error
 * names when a view is absent or of the wrong type. After unbind the activity's fields are null,
 * so any later use of them would throw.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.view.MyListView;

public class MyHealthyInfoActivity_ViewBinding<T extends MyHealthyInfoActivity> implements Unbinder {
  /**
   * Kept until unbind, which uses a null target to detect a second call.
   */
  protected T target;

  @UiThread
  public MyHealthyInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws instead of returning null, so a layout lacking any of these
    // IDs fails at bind time rather than on first use of the field.
    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.height = Utils.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    target.pef1 = Utils.findRequiredViewAsType(source, R.id.pef1, "field 'pef1'", TextView.class);
    target.fev1 = Utils.findRequiredViewAsType(source, R.id.fev1, "field 'fev1'", TextView.class);
    target.fvc1 = Utils.findRequiredViewAsType(source, R.id.fvc1, "field 'fvc1'", TextView.class);
    target.pef2 = Utils.findRequiredViewAsType(source, R.id.pef2, "field 'pef2'", TextView.class);
    target.fev2 = Utils.findRequiredViewAsType(source, R.id.fev2, "field 'fev2'", TextView.class);
    target.fvc2 = Utils.findRequiredViewAsType(source, R.id.fvc2, "field 'fvc2'", TextView.class);
    target.pef3 = Utils.findRequiredViewAsType(source, R.id.pef3, "field 'pef3'", TextView.class);
    target.fev3 = Utils.findRequiredViewAsType(source, R.id.fev3, "field 'fev3'", TextView.class);
    target.fvc3 = Utils.findRequiredViewAsType(source, R.id.fvc3, "field 'fvc3'", TextView.class);
    target.layoutJczl = Utils.findRequiredViewAsType(source, R.id.layout_jczl, "field 'layoutJczl'", LinearLayout.class);
    target.layoutZytz = Utils.findRequiredViewAsType(source, R.id.layout_zytz, "field 'layoutZytz'", LinearLayout.class);
    // Bound as a TextView, so the view with this ID in the layout must be a TextView or a subclass
    // of it.
    target.layout_zhiliao = Utils.findRequiredViewAsType(source, R.id.layout_zhiliao, "field 'layout_zhiliao'", TextView.class);
    // The lookup checks for MyListView, so a plain ListView with this ID would fail the type
    // check.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MyListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonBack = null;
    target.commonTitle = null;
    target.name = null;
    target.sex = null;
    target.age = null;
    target.height = null;
    target.weight = null;
    target.pef1 = null;
    target.fev1 = null;
    target.fvc1 = null;
    target.pef2 = null;
    target.fev2 = null;
    target.fvc2 = null;
    target.pef3 = null;
    target.fev3 = null;
    target.fvc3 = null;
    target.layoutJczl = null;
    target.layoutZytz = null;
    target.layout_zhiliao = null;
    target.listview = null;
    target.scrollView = null;

    // Dropping the reference marks the binding as cleared and stops it from keeping the activity
    // reachable.
    this.target = null;
  }
}
