/*
 * Connects the order-confirmation activity's view fields to views in an inflated hierarchy and
 * later releases them. The constructor looks up each field's view by resource id inside the source
 * view and casts it to the declared type. The same target stays held until unbind clears every
 * field and then the target reference, so binding must come before any use of the fields and
 * unbinding may happen only once.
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
import com.fenrimex.team.breathe.view.MyListView;

public class EnsureOrderActivity_ViewBinding<T extends EnsureOrderActivity> implements Unbinder {
  /**
   * The bound activity, kept so unbind can reach its fields; a null value marks that the bindings
   * are already cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread. Each lookup is required: if a view with the id is absent or has a
   * different type, ButterKnife throws, and the quoted field description names the failing field
   * in the message.
   */
  @UiThread
  public EnsureOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.commonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'commonBack'", ImageView.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", TextView.class);
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddress'", TextView.class);
    target.addressName = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'addressName'", TextView.class);
    target.addressDetails = Utils.findRequiredViewAsType(source, R.id.address_details, "field 'addressDetails'", TextView.class);
    target.haveAddress = Utils.findRequiredViewAsType(source, R.id.have_address, "field 'haveAddress'", LinearLayout.class);
    // Cast to the project's MyListView rather than a platform list class, so the layout must
    // declare that exact custom view under this id.
    target.shopcarElv = Utils.findRequiredViewAsType(source, R.id.shopcar_elv, "field 'shopcarElv'", MyListView.class);
    target.shipfee = Utils.findRequiredViewAsType(source, R.id.shipfee, "field 'shipfee'", TextView.class);
    target.liuyan = Utils.findRequiredViewAsType(source, R.id.liuyan, "field 'liuyan'", EditText.class);
    target.fapiao = Utils.findRequiredViewAsType(source, R.id.fapiao, "field 'fapiao'", EditText.class);
    target.youhui = Utils.findRequiredViewAsType(source, R.id.youhui, "field 'youhui'", TextView.class);
    target.layoutYouhui = Utils.findRequiredViewAsType(source, R.id.layout_youhui, "field 'layoutYouhui'", LinearLayout.class);
    target.cbZfb = Utils.findRequiredViewAsType(source, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    target.layoutZhifubao = Utils.findRequiredViewAsType(source, R.id.layout_zhifubao, "field 'layoutZhifubao'", LinearLayout.class);
    target.cbWx = Utils.findRequiredViewAsType(source, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    target.layoutWeixin = Utils.findRequiredViewAsType(source, R.id.layout_weixin, "field 'layoutWeixin'", LinearLayout.class);
    target.cbPp = Utils.findRequiredViewAsType(source, R.id.cb_pp, "field 'cbPp'", CheckBox.class);
    target.layoutPaypal = Utils.findRequiredViewAsType(source, R.id.layout_paypal, "field 'layoutPaypal'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.llGopay = Utils.findRequiredViewAsType(source, R.id.ll_gopay, "field 'llGopay'", LinearLayout.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  /**
   * Subclasses that override this must call it, because it is the only place these fields are
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonBack = null;
    target.commonTitle = null;
    target.addAddress = null;
    target.addressName = null;
    target.addressDetails = null;
    target.haveAddress = null;
    target.shopcarElv = null;
    target.shipfee = null;
    target.liuyan = null;
    target.fapiao = null;
    target.youhui = null;
    target.layoutYouhui = null;
    target.cbZfb = null;
    target.layoutZhifubao = null;
    target.cbWx = null;
    target.layoutWeixin = null;
    target.cbPp = null;
    target.layoutPaypal = null;
    target.tvCount = null;
    target.llGopay = null;
    target.tvSubmit = null;

    // Clearing the reference last lets the null check above detect repeated calls.
    this.target = null;
  }
}
