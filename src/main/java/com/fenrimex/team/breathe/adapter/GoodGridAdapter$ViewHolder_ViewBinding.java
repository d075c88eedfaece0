/*
 * Binds the four views of GoodGridAdapter.ViewHolder from a grid item view and clears them on
 * unbind. Lookups are optional, so a missing id leaves its field null; layout comes from
 * R.id.all_item.
 */
package com.fenrimex.team.breathe.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

public class GoodGridAdapter$ViewHolder_ViewBinding<T extends GoodGridAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodGridAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.layout = Utils.findOptionalViewAsType(source, R.id.all_item, "field 'layout'", LinearLayout.class);
    target.name = Utils.findOptionalViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.img = Utils.findOptionalViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.unit = Utils.findOptionalViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout = null;
    target.name = null;
    target.img = null;
    target.unit = null;

    this.target = null;
  }
}
