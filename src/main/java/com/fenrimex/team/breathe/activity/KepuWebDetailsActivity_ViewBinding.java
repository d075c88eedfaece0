/*
 * Binds KepuWebDetailsActivity's web view and its header without a right button (back image and
 * title) into the activity's fields, and nulls them on unbind.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

public class KepuWebDetailsActivity_ViewBinding<T extends KepuWebDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public KepuWebDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The web view is bound first, so a layout missing either header id still throws after webview
    // is already set on the activity.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.commonNorightBack = Utils.findRequiredViewAsType(source, R.id.common_noright_back, "field 'commonNorightBack'", ImageView.class);
    target.commonNorightTitle = Utils.findRequiredViewAsType(source, R.id.common_noright_title, "field 'commonNorightTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the field only drops this reference; it does not stop or destroy the WebView itself.
    target.webview = null;
    target.commonNorightBack = null;
    target.commonNorightTitle = null;

    this.target = null;
  }
}
