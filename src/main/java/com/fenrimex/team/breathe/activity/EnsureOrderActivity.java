/*
 * Order confirmation screen: it takes the goods passed under "list", shows them, adds up shipping
 * and item totals, and collects an address, a coupon and a payment method before sending the
 * order. Address and coupon choices come back from AddressActivity and BonusActivity as EventBus
 * events rather than activity results. For this to work, the activity registers in loadXml and
 * unregisters only in onDestroy, so it keeps receiving events while another screen covers it.
 * Submitting sends one of two order requests by pay_status and passes the server reply to the
 * Alipay or WeChat SDK. The Alipay result comes back from a worker thread through mHandler.
 */
package com.fenrimex.team.breathe.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.ali.PayResult;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.Good;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.bean.WePay;
import com.fenrimex.team.breathe.event.AddressEvent;
import com.fenrimex.team.breathe.event.BonusEvent;
import com.fenrimex.team.breathe.event.FinishEvent;
import com.fenrimex.team.breathe.utils.ArrayToString;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.utils.SharePreferenceUtils;
import com.fenrimex.team.breathe.view.MyListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class EnsureOrderActivity extends BaseActivity {
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.add_address)
    TextView addAddress;
    @BindView(R.id.have_address)
    LinearLayout haveAddress;
    @BindView(R.id.address_name)
    TextView addressName;
    @BindView(R.id.address_details)
    TextView addressDetails;
    @BindView(R.id.shopcar_elv)
    MyListView shopcarElv;
    @BindView(R.id.ll_gopay)
    LinearLayout llGopay;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.youhui)
    TextView youhui;
    @BindView(R.id.shipfee)
    TextView shipfee;
    @BindView(R.id.liuyan)
    EditText liuyan;
    @BindView(R.id.fapiao)
    EditText fapiao;
    @BindView(R.id.layout_youhui)
    LinearLayout layoutYouhui;
    @BindView(R.id.layout_weixin)
    LinearLayout layoutWeixin;
    @BindView(R.id.layout_zhifubao)
    LinearLayout layoutZhifubao;
    @BindView(R.id.layout_paypal)
    LinearLayout layoutPaypal;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.cb_pp)
    CheckBox cbPp;

    /**
     * Replaced by the intent extra. initView and the coupon handler read element 0 for the
     * currency unit, so the list is expected to hold at least one good.
     */
    private List<Good> goodList = new ArrayList<>();
    /**
     * Empty means no address is chosen, and submitting refuses until it is set from preferences in
     * onResume or from an AddressEvent.
     */
    private String address_id = "";
    /**
     * Set by AddressEvent, so every later onResume keeps the picked address.
     */
    private boolean picked;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 1 sends the Alipay order request, 2 the WeChat one, and 3 matches cb_pp. The default 1
     * matches cbZfb being checked in initView. The value is also sent to the server as a string.
     */
    private int pay_status = 1;
    /**
     * allshipfee is the sum of every good's shipping fee and priceall the sum of price times
     * quantity. allprice is their rounded total, minus the coupon once one is chosen.
     */
    private Double allshipfee = 0.0;
    private double priceall;
    /**
     * Stays "0" until a BonusEvent arrives and is sent with the order unchanged.
     */
    private String bonus_id = "0";
    private Dialog dialog;
    private double allprice;
    private IWXAPI api;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        goodList = (List<Good>) getIntent().getExtras().getSerializable("list");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_ensure_order);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs every time the screen returns, so a stored address id is shown unless an
        // address was picked through AddressEvent while this page lives. An empty id hides the
        // address block and blocks submitting.
        if (picked) {
            // keeps the picked address
        } else if (!SharePreferenceUtils.getString("addressid", "").equals("")) {
            haveAddress.setVisibility(View.VISIBLE);
            addAddress.setVisibility(View.GONE);
            address_id = "" + SharePreferenceUtils.getString("addressid", "");
            addressName.setText(SharePreferenceUtils.getString("addressconsignee", "") + "   " + SharePreferenceUtils.getString("addressmobile", ""));
            addressDetails.setText(SharePreferenceUtils.getString("addressprovince", "") + SharePreferenceUtils.getString("addresscity", "") + SharePreferenceUtils.getString("addressdistrict", "") + SharePreferenceUtils.getString("addressaddress", ""));
        } else {
            address_id = "";
            haveAddress.setVisibility(View.GONE);
            addAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        // The WeChat API object is created once here and registered just before each payment
        // request.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        cbZfb.setChecked(true);
        OrderAdapter adapter = new OrderAdapter();
        adapter.setDatas((ArrayList<Good>) goodList);
        shopcarElv.setAdapter(adapter);
        // Example: goods with fees "5" and "0", prices "10.5" × "2" and "3" × "1" give allshipfee
        // 5.0 and priceall 24.0. The total then formats to "29.00" and parses back to 29.0, so
        // tvCount shows the unit followed by 29.0. Any field that is not a number makes the parse
        // throw.
        for (Good good : goodList) {
            allshipfee += Double.parseDouble(good.shiipping_fee);
            priceall += Double.parseDouble(good.good_price) * Integer.parseInt(good.good_number);
        }
        DecimalFormat df = new DecimalFormat("######0.00");
        allprice = Double.parseDouble(df.format(allshipfee + priceall));
        tvCount.setText(goodList.get(0).good_unit + allprice);
        // The shipping text uses the raw sum, which is not rounded like the total.
        shipfee.setText(goodList.get(0).good_unit + allshipfee);

    }

    @Override
    protected void initData() {
    }

    /**
     * Setting picked stops onResume from replacing this choice with the stored address when the
     * screen returns. No thread mode is given, so EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(AddressEvent event) {
        picked = true;
        haveAddress.setVisibility(View.VISIBLE);
        addAddress.setVisibility(View.GONE);
        address_id = "" + event.id;
        addressName.setText(event.consignee + "   " + event.mobile);
        addressDetails.setText(event.province + event.city + event.district + event.address);
    }

    @Subscribe
    public void onEventMainThread(BonusEvent bonusEvent) {
        // The total is rebuilt from the unrounded sums each time, so choosing another coupon
        // replaces the earlier discount instead of stacking on it. Example: 29.0 with money "5"
        // gives "24.00", shown as 24.0.
        bonus_id = bonusEvent.getBonus().id;
        allprice = allshipfee + priceall;
        youhui.setText(goodList.get(0).good_unit + bonusEvent.getBonus().money);
        DecimalFormat df = new DecimalFormat("######0.00");
        allprice = Double.parseDouble(df.format(allprice - Double.parseDouble(bonusEvent.getBonus().money)));
        tvCount.setText(goodList.get(0).good_unit + allprice);
    }

    @Subscribe
    public void onEventMainThread(FinishEvent finishEvent) {
        // This activity posts FinishEvent itself after an Alipay success, and every registered
        // subscriber receives it, including this one.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void registerListener() {
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra flag true is passed to AddressActivity; the chosen address comes back
                // only through AddressEvent.
                Intent intent = new Intent(EnsureOrderActivity.this, AddressActivity.class);
                intent.putExtra("flag", true);
                startActivity(intent);
            }
        });
        haveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EnsureOrderActivity.this, AddressActivity.class);
                intent.putExtra("flag", true);
                startActivity(intent);
            }
        });
        layoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_status = 2;
                cbWx.setChecked(true);
                cbPp.setChecked(false);
                cbZfb.setChecked(false);
            }
        });
        layoutZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_status = 1;
                cbWx.setChecked(false);
                cbPp.setChecked(false);
                cbZfb.setChecked(true);
            }
        });
        layoutPaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_status = 3;
                cbWx.setChecked(false);
                cbPp.setChecked(true);
                cbZfb.setChecked(false);
            }
        });
        layoutYouhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnsureOrderActivity.this, BonusActivity.class);
                // The coupon screen gets only the goods subtotal, without shipping, as a string.
                intent.putExtra("flag", String.valueOf(priceall));
                startActivity(intent);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the address is required. Empty remark and invoice fields are sent as empty
                // strings.
                if (address_id.equals("")) {
                    showWarningToast(SampleApplicationContext.context.getString(R.string.detail_toast));
                } else {
                    // Every branch of payAction dismisses this dialog, either in a callback or
                    // directly.
                    dialog.show();
                    payAction();
                }
            }
        });


    }

    private void payAction() {
        // The three lists run in goodList order, so entry i of each belongs to the same good. Each
        // attribute is color and size joined by a comma.
        List<String> list_id = new ArrayList<>();
        List<String> list_attr = new ArrayList<>();
        List<String> list_number = new ArrayList<>();
        for (Good good : goodList) {
            list_id.add(good.id);
            list_attr.add(good.good_color + "," + good.good_size);
            list_number.add(good.good_number);
        }

        if (pay_status == 1) {
            // A code of 1 means data holds the order string for the Alipay SDK; any other code
            // shows the server message.
            ApiServiceSupport.getInstance().getUserAction().orderBuy(ArrayToString.listToString(list_id), ArrayToString.listToString2(list_attr), address_id, ArrayToString.listToString(list_number), bonus_id, liuyan.getText().toString(), fapiao.getText().toString(), String.valueOf(pay_status)).enqueue(new WrapperCallback<None>() {
                @Override
                public void onHttpFailed(String message) {
                    dialog.dismiss();
                    showFailedToast(message);
                }

                @Override
                public void onSuccess(None none, Response response) {
                    dialog.dismiss();
                    if (none.code == 1) {
                        aliPayAction(none.data);
                    } else {
                        showShortToast(none.msg);
                    }
                }

                @Override
                public void onFailed(String message) {
                    dialog.dismiss();
                    showFailedToast(message);
                }
            });
        } else if (pay_status == 2) {
            // On code 1, the server's signed fields are copied into a PayReq. packageValue is set
            // to the fixed "Sign=WXPay" rather than taken from the reply.
            ApiServiceSupport.getInstance().getUserAction().orderBuyWx(ArrayToString.listToString(list_id), ArrayToString.listToString2(list_attr), address_id, ArrayToString.listToString(list_number), bonus_id, liuyan.getText().toString(), fapiao.getText().toString(), String.valueOf(pay_status)).enqueue(new WrapperCallback<WePay>() {
                @Override
                public void onHttpFailed(String message) {
                    dialog.dismiss();
                    showFailedToast(message);
                }

                @Override
                public void onSuccess(WePay wePay, Response response) {
                    dialog.dismiss();
                    if (wePay.code == 1) {
                        WePay.WePayInfo wePayInfo = wePay.data;
                        PayReq req = new PayReq();
                        req.appId = wePayInfo.appid;
                        Log.i("oye", wePayInfo.appid);
                        req.partnerId = wePayInfo.partnerid;
                        req.prepayId = wePayInfo.prepayid;
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = wePayInfo.noncestr;
                        req.timeStamp = wePayInfo.timestamp;
                        req.sign = wePayInfo.sign;
                        req.extData = "app data"; // optional
                        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                        api.registerApp("WX_APP_ID_PLACEHOLDER");
                        api.sendReq(req);
                    } else {
                        showShortToast(wePay.msg);
                    }
                }

                @Override
                public void onFailed(String message) {
                    dialog.dismiss();
                    showFailedToast(message);
                }
            });
        } else {
            // No payment request exists for the cb_pp option, so the dialog shown on submit closes.
            dialog.dismiss();
            showWarningToast("暂不支持该支付方式");
        }

    }


    /**
     * PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread. Its result
     * is handed to mHandler so the toasts and finish run on the main thread.
     */
    private void aliPayAction(String payInfo) {
        final String orderInfo = payInfo;   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(EnsureOrderActivity.this);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showShortToast("支付成功");
                        // Other screens subscribed to FinishEvent close too, and this activity
                        // finishes both here and in its own handler.
                        EventBus.getDefault().post(new FinishEvent());
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(EnsureOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(EnsureOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Read-only list adapter over the passed goods; getCount returns 0 until setDatas gives it a
     * non-null list.
     */
    public class OrderAdapter extends BaseAdapter {


        public void setDatas(ArrayList<Good> datas) {
            this.datas = datas;
        }

        ArrayList<Good> datas;

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // ViewHolder kept in the tag.
            if (convertView == null) {
                convertView = View.inflate(EnsureOrderActivity.this, R.layout.item_car_children, null);
                holder = new ViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.item_car_children_tvtitle);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.item_car_children_tvprice);
                holder.tvCount = (TextView) convertView.findViewById(R.id.item_car_children_tvcount);
                holder.ivGoods = (ImageView) convertView.findViewById(R.id.item_car_children_ivgoods);
                holder.tvColor = (TextView) convertView.findViewById(R.id.item_car_children_tvcolor);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Good child = datas.get(i);
            holder.tvTitle.setText(child.good_name);
            // The row price always shows "¥", while the totals use the first good's good_unit.
            holder.tvPrice.setText("¥" + child.good_price + "/件");
            holder.tvColor.setText("颜色:" + child.good_color + "," + "尺码:" + child.good_size);
            // Glide shows the placeholder image until the picture loads.
            Glide.with(EnsureOrderActivity.this).load(child.good_img).placeholder(R.mipmap.tttt).fitCenter().into(holder.ivGoods);
            holder.tvCount.setText("×" + child.good_number);
            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvPrice;
            TextView tvCount;
            TextView tvColor;
            ImageView ivGoods;
        }
    }
}
