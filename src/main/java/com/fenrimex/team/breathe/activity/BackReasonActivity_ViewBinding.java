/*
 * Binds the ten annotated view fields of BackReasonActivity to their layout views and clears them
 * on unbind. The constructor runs through ButterKnife.bind in loadXml, after setContentView. Every
 * lookup is required, so once it returns the activity's listeners can rely on non-null views.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

public class BackReasonActivity_ViewBinding<T extends BackReasonActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BackReasonActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws here with the quoted field name in the
    // message.
    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.cbZfb = Utils.findRequiredViewAsType(source, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    target.layoutZhifubao = Utils.findRequiredViewAsType(source, R.id.layout_zhifubao, "field 'layoutZhifubao'", LinearLayout.class);
    target.cbWx = Utils.findRequiredViewAsType(source, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    target.layoutWeixin = Utils.findRequiredViewAsType(source, R.id.layout_weixin, "field 'layoutWeixin'", LinearLayout.class);
    target.backReason = Utils.findRequiredViewAsType(source, R.id.back_reason, "field 'backReason'", EditText.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.backMoney = Utils.findRequiredViewAsType(source, R.id.back_money, "field 'backMoney'", EditText.class);
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.addAddress, "field 'addAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is set to null only after every field has
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonBack = null;
    target.commonTitle = null;
    target.cbZfb = null;
    target.layoutZhifubao = null;
    target.cbWx = null;
    target.layoutWeixin = null;
    target.backReason = null;
    target.price = null;
    target.backMoney = null;
    target.addAddress = null;

    this.target = null;
  }
}
