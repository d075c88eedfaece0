/*
 * Binds the eight views of MingYiDetailsActivity's layout into the activity: a round avatar image,
 * several text views, a tag flow layout and a back image. unbind nulls each field and then the
 * target.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MingYiDetailsActivity_ViewBinding<T extends MingYiDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MingYiDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The avatar must be a CircleImageView from the hdodenhof library, so a plain ImageView under
    // ivavatar fails the type check.
    target.ivavatar = Utils.findRequiredViewAsType(source, R.id.ivavatar, "field 'ivavatar'", CircleImageView.class);
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tvname, "field 'tvname'", TextView.class);
    target.tvzhiwei = Utils.findRequiredViewAsType(source, R.id.tvzhiwei, "field 'tvzhiwei'", TextView.class);
    target.tvyiyuan = Utils.findRequiredViewAsType(source, R.id.tvyiyuan, "field 'tvyiyuan'", TextView.class);
    // This is bound as the zhy library's TagFlowLayout, so the layout must use that class under
    // the id tag.
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TagFlowLayout.class);
    // Here phone is bound as a TextView, so an EditText also passes, since EditText extends
    // TextView; a view of any unrelated type throws.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivavatar = null;
    target.tvname = null;
    target.tvzhiwei = null;
    target.tvyiyuan = null;
    target.tag = null;
    target.phone = null;
    target.content = null;
    target.back = null;

    this.target = null;
  }
}
