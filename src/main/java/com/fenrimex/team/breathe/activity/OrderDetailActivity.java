/*
 * Shows one order fetched from the server by the id passed in the launching intent, and lets the
 * user act on it: pay through Alipay or WeChat, confirm, cancel, delete, call the support number,
 * or open refund screens for single goods. initData loads the order, keeps its entity in the
 * shared field data and picks the visible action buttons from order_status. Every action click
 * reads data.order_id from the latest successful load. The confirm, cancel and delete requests,
 * and an Alipay payment that reports success, post an OrderRefreshEvent on EventBus and call
 * initData again so the screen shows the new state. Alipay results come back on a worker thread
 * and reach the main thread through mHandler.
 */
package com.fenrimex.team.breathe.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.ali.PayResult;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.bean.OrderDetail;
import com.fenrimex.team.breathe.bean.OrderDetailDao;
import com.fenrimex.team.breathe.bean.WePay;
import com.fenrimex.team.breathe.event.OrderRefreshEvent;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.utils.ScreenUtils;
import com.fenrimex.team.breathe.utils.ToastUtils;
import com.fenrimex.team.breathe.view.MyListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Response;

/**
 * 描述：订单详情界面
 */

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_right)
    TextView commonRight;


    @BindView(R.id.address)
    TextView address;

    @BindView(R.id.orderdetails_mlv)
    MyListView orderdetailsMlv;

    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.ship_fee)
    TextView ship_fee;

    @BindView(R.id.liuyan)
    TextView liuyan;

    @BindView(R.id.number)
    TextView number;

    @BindView(R.id.orderdetails_status)
    TextView orderdetailsStatus;

    @BindView(R.id.ship_name)
    TextView shipName;
    @BindView(R.id.layout_ship_name)
    LinearLayout layoutShipName;
    @BindView(R.id.layout_ship_no)
    LinearLayout layoutShipNo;
    @BindView(R.id.layout_ship_time)
    LinearLayout layoutShipTime;

    @BindView(R.id.orderdetails_ship_no)
    TextView orderdetailsShipNo;
    @BindView(R.id.orderdetails_ship_time)
    TextView orderdetailsShipTime;
    @BindView(R.id.agree)
    Button agree;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.contract)
    Button contract;
    @BindView(R.id.sure)
    Button sure;

    @BindView(R.id.delete)
    Button delete;

    private String id;
    @BindView(R.id.loadView)
    RelativeLayout loadView;
    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.layout_ship)
    LinearLayout layout_ship;

    /**
     * Reads the order id that every detail request uses; nothing changes it later, so each reload
     * in initData fetches the same order.
     */
    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
    }

    /**
     * Reloading on every resume makes changes made on other screens appear when the user comes
     * back, such as a refund request started from a goods row or a payment finished in another
     * app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Creates the WeChat API handle and the progress dialog that the action requests show and
     * dismiss; the click listeners rely on both fields being set here.
     */
    @Override
    protected void initView() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        commonTitle.setText(SampleApplicationContext.context.getResources().getString(R.string.orderdetails_title));
        commonRight.setVisibility(View.GONE);

        // The animated image sits in loadView, which stays visible until the first detail
        // response, success or failure, hides it.
        gifImageView.setImageResource(R.mipmap.num15);
    }

    /**
     * Fetches the order with an empty second argument. Both failure callbacks hide the loading
     * view, show the message and finish the activity, so a failed reload after an action or on
     * resume also closes the screen.
     */
    @Override
    protected void initData() {
        ApiServiceSupport.getInstance().getUserAction()
                .orderDetail(id, "")
                .enqueue(new WrapperCallback<OrderDetailDao>() {
                    @Override
                    public void onHttpFailed(String message) {
                        loadView.setVisibility(View.GONE);
                        showFailedToast(message);
                        finish();
                    }

                    @Override
                    public void onSuccess(OrderDetailDao orderDetailDao, Response response) {
                        // data must be set before the adapter is created, because
                        // MyAdapter.getView reads data.order_status and data.order_id for every
                        // row.
                        data = orderDetailDao.getEntity();
                        loadView.setVisibility(View.GONE);
                        orderdetailsMlv.setAdapter(new MyAdapter(orderDetailDao.getEntity().goods_list));
                        // Amounts are shown as received with a ¥ prefix, for example a true_amount
                        // of 58.00 displays as ¥58.00; no formatting or arithmetic is done here.
                        price.setText("¥" + orderDetailDao.getEntity().true_amount);
                        ship_fee.setText("¥" + orderDetailDao.getEntity().shipping_fee);
                        liuyan.setText(orderDetailDao.getEntity().remark);
                        orderdetailsStatus.setText(orderDetailDao.getEntity().tip);
                        // Consignee and mobile share the first line, separated by three spaces,
                        // and the address takes the second line.
                        address.setText(orderDetailDao.getEntity().consignee + "   " + orderDetailDao.getEntity().mobile + "\n" + orderDetailDao.getEntity().address);
                        // Each branch sets all five action buttons, because a reload can move the
                        // order to another status and a button otherwise keeps its old visibility.
                        // Status 0 shows agree (the payment popup), cancel and contract; 1 shows
                        // cancel and contract; 2 shows contract and sure; 3 shows only contract; 9
                        // shows contract and delete. A status outside these five leaves every
                        // button as it was.
                        if (orderDetailDao.getEntity().order_status.equals("0")) {
                            layout_ship.setVisibility(View.GONE);
                            agree.setVisibility(View.VISIBLE);
                            cancel.setVisibility(View.VISIBLE);
                            contract.setVisibility(View.VISIBLE);
                            sure.setVisibility(View.GONE);
                            delete.setVisibility(View.GONE);
                        } else if (orderDetailDao.getEntity().order_status.equals("1")) {
                            agree.setVisibility(View.GONE);
                            cancel.setVisibility(View.VISIBLE);
                            contract.setVisibility(View.VISIBLE);
                            sure.setVisibility(View.GONE);
                            delete.setVisibility(View.GONE);
                            layout_ship.setVisibility(View.GONE);
                        } else if (orderDetailDao.getEntity().order_status.equals("2")) {
                            agree.setVisibility(View.GONE);
                            cancel.setVisibility(View.GONE);
                            contract.setVisibility(View.VISIBLE);
                            sure.setVisibility(View.VISIBLE);
                            delete.setVisibility(View.GONE);
                        } else if (orderDetailDao.getEntity().order_status.equals("3")) {
                            agree.setVisibility(View.GONE);
                            cancel.setVisibility(View.GONE);
                            contract.setVisibility(View.VISIBLE);
                            sure.setVisibility(View.GONE);
                            delete.setVisibility(View.GONE);
                        } else if (orderDetailDao.getEntity().order_status.equals("9")) {
                            agree.setVisibility(View.GONE);
                            cancel.setVisibility(View.GONE);
                            contract.setVisibility(View.VISIBLE);
                            sure.setVisibility(View.GONE);
                            delete.setVisibility(View.VISIBLE);
                            layout_ship.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailed(String message) {
                        loadView.setVisibility(View.GONE);
                        showFailedToast(message);
                        finish();
                    }
                });
    }

    /**
     * Every listener reads the shared field data when clicked, not when registered, so it acts on
     * the most recently loaded order.
     */
    @Override
    protected void registerListener() {
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens the payment method popup for the loaded order; agree is visible only for
        // order_status 0.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZhifuPop(data);
            }
        });
        // Sends action code "5" for this order. On success it posts OrderRefreshEvent for any
        // subscriber and reloads this screen; on failure it only closes the dialog and shows the
        // message, leaving the screen as it was.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                ApiServiceSupport.getInstance().getUserAction()
                        .orderAction(data.order_id,
                                "5", "")
                        .enqueue(new WrapperCallback<None>() {
                            @Override
                            public void onHttpFailed(String message) {
                                dialog.dismiss();
                                showFailedToast(message);
                            }

                            @Override
                            public void onSuccess(None none, Response response) {
                                dialog.dismiss();
                                EventBus.getDefault().post(new OrderRefreshEvent());
                                initData();
                            }

                            @Override
                            public void onFailed(String message) {
                                dialog.dismiss();
                                showFailedToast(message);
                            }
                        });
            }
        });
        // Asks for confirmation first; the request with action code "12" is sent only when the
        // confirm button is pressed.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertView(SampleApplicationContext.context.getString(R.string.delete_toast), null, SampleApplicationContext.context.getString(R.string.cancel), new String[]{SampleApplicationContext.context.getString(R.string.sure)}, null, OrderDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the only entry of the button array, the confirm button;
                        // any other position does nothing.
                        switch (position) {
                            case 0:
                                dialog.show();
                                ApiServiceSupport.getInstance().getUserAction()
                                        .orderAction(data.order_id,
                                                "12", "")
                                        .enqueue(new WrapperCallback<None>() {
                                            @Override
                                            public void onHttpFailed(String message) {
                                                dialog.dismiss();
                                                showFailedToast(message);
                                            }

                                            @Override
                                            public void onSuccess(None none, Response response) {
                                                dialog.dismiss();
                                                EventBus.getDefault().post(new OrderRefreshEvent());
                                                initData();
                                            }

                                            @Override
                                            public void onFailed(String message) {
                                                dialog.dismiss();
                                                showFailedToast(message);
                                            }
                                        });
                                break;
                            default:
                                break;
                        }
                    }
                }).setCancelable(true).show();
            }
        });
        // The support number comes from default shared preferences under "kefu"; it is shown as
        // the dialog title and dialled if the call button is chosen.
        contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertView(PreferenceManager.getDefaultSharedPreferences(
                        SampleApplicationContext.context).getString("kefu",
                        ""), null, SampleApplicationContext.context.getString(R.string.cancel), new String[]{SampleApplicationContext.context.getString(R.string.call)}, null, OrderDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                        .parse("tel:"
                                                + PreferenceManager
                                                .getDefaultSharedPreferences(
                                                        SampleApplicationContext.context)
                                                .getString("kefu", "")));
                                // NEW_TASK lets the dialer start in its own task, apart from this
                                // activity. Dialling only fills in the number, so it needs no
                                // CALL_PHONE permission.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                }).setCancelable(true).show();
            }
        });
        // Confirms in the same way as delete, then sends action code "11"; cancel is visible only
        // for order_status 0 and 1.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertView(SampleApplicationContext.context.getString(
                        R.string.cancel_toast), null,
                        SampleApplicationContext.context.getString(R.string.cancel), new String[]{SampleApplicationContext.context.getString(R.string.sure)}, null, OrderDetailActivity.this,
                        AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                switch (position) {
                                    case 0:
                                        dialog.show();
                                        ApiServiceSupport.getInstance().getUserAction()
                                                .orderAction(data.order_id,
                                                        "11", "")
                                                .enqueue(new WrapperCallback<None>() {
                                                    @Override
                                                    public void onHttpFailed(String message) {
                                                        dialog.dismiss();
                                                        showFailedToast(message);
                                                    }

                                                    @Override
                                                    public void onSuccess(None none, Response response) {
                                                        dialog.dismiss();
                                                        EventBus.getDefault().post(new OrderRefreshEvent());
                                                        initData();
                                                    }

                                                    @Override
                                                    public void onFailed(String message) {
                                                        dialog.dismiss();
                                                        showFailedToast(message);
                                                    }
                                                });
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).setCancelable(true).show();
            }
        });
    }

    /**
     * Lists the goods of the loaded order. Each row also carries a refund button whose label and
     * target depend on the item's goods_status, and whose area is shown only for some order
     * statuses.
     */
    private class MyAdapter extends BaseAdapter {
        private List<OrderDetail.Good_list> datas = new ArrayList<>();

        /**
         * The list from the entity replaces the empty default. A new adapter is built on every
         * successful load, so rows are never updated in place.
         */
        MyAdapter(List<OrderDetail.Good_list> goods_list) {
            datas = goods_list;
        }

        @Override
        public int getCount() {
            return datas.size();// 条数
        }

        /**
         * getView reads datas by position directly, so the null item and zero id returned here do
         * not affect the rows.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled, so a convertView can still carry another row's text, visibility and
         * listener; everything is set again below on every call, not only when a row is first
         * inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout once and stores the found children in a ViewHolder
            // tag, so later reuse skips the findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(OrderDetailActivity.this, R.layout.item_order_detail, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.category = (TextView) convertView.findViewById(R.id.category);
                holder.price = (TextView) convertView.findViewById(R.id.money);
                holder.number = (TextView) convertView.findViewById(R.id.count);
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                holder.layout_tuikuan = (LinearLayout) convertView.findViewById(R.id.layout_tuikuan);
                holder.tuikuan = (Button) convertView.findViewById(R.id.tuikuan);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Glide loads the item image asynchronously into the reused ImageView and shows
            // empty_photo2 if the load fails.
            Glide.with(SampleApplicationContext.context).load(datas.get(position).goods_img).error(R.drawable.empty_photo2).into(holder.imageView);
            holder.price.setText("¥" + datas.get(position).goods_price);
            holder.category.setText(datas.get(position).goods_attribute);
            holder.name.setText(datas.get(position).goods_name);
            // The quantity gets a multiply sign, for example goods_number 2 shows as ×2.
            holder.number.setText("×" + datas.get(position).goods_number);
            // The refund area depends on the order, not the item: it is shown for order statuses 2
            // and 3 only. For other statuses the button label and listener are still set below but
            // stay hidden.
            if (data.order_status.equals("2") || data.order_status.equals("3")) {
                holder.layout_tuikuan.setVisibility(View.VISIBLE);
            } else {
                holder.layout_tuikuan.setVisibility(View.GONE);

            }
            // This listener and label are the default for every row. The goods_status branches below
            // replace them for 6 and 7 (and set them again for 0).
            holder.tuikuan.setText(SampleApplicationContext.context.getResources().getString(R.string.order_shenqing));
            // Passes the order id with this row's order_goods_id and goods_price; for position 1
            // it sends the second item's values. data.goods_list and datas come from the same
            // loaded entity.
            holder.tuikuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, BackReasonActivity.class);
                    intent.putExtra("id", data.order_id);
                    intent.putExtra("good_id", data.goods_list.get(position).order_goods_id);
                    intent.putExtra("price", data.goods_list.get(position).goods_price);
                    startActivity(intent);
                }
            });

            if (datas.get(position).goods_status.equals("0")) {
                holder.tuikuan.setText(SampleApplicationContext.context.getResources().getString(R.string.order_shenqing));
                holder.tuikuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailActivity.this, BackReasonActivity.class);
                        intent.putExtra("id", data.order_id);
                        intent.putExtra("good_id", data.goods_list.get(position).order_goods_id);
                        intent.putExtra("price", data.goods_list.get(position).goods_price);
                        startActivity(intent);
                    }
                });
            } else if (datas.get(position).goods_status.equals("6")) {

                holder.tuikuan.setText(SampleApplicationContext.context.getResources().getString(R.string.shouhou_shensuon));
                holder.tuikuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailActivity.this, BackResultActivity.class);
                        intent.putExtra("id", data.goods_list.get(position).back_order_id);
                        startActivity(intent);
                    }
                });
            } else if (datas.get(position).goods_status.equals("7")) {
                holder.tuikuan.setText(SampleApplicationContext.context.getResources().getString(R.string.tuikuan_success));
                holder.tuikuan.setOnClickListener(null);
            }

            return convertView;
        }

        /**
         * Children found once per inflated row and reused on every later bind of that view.
         */
        class ViewHolder {
            ImageView imageView;
            TextView name;
            TextView category;
            TextView number;
            TextView price;
            LinearLayout layout_tuikuan;
            Button tuikuan;
        }
    }

    /**
     * Created in initView and used only to send WeChat payment requests.
     */
    private IWXAPI api;
    /**
     * Message code that marks an Alipay result sent from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Progress dialog shared by the requests started on this screen.
     */
    private Dialog dialog;
    /**
     * Entity of the last successful detail load; null until then and replaced on each reload.
     */
    private OrderDetail data;

    /**
     * Shows a centered popup with payment choices for the given order and dims the activity while
     * it is open. The Alipay and WeChat rows each close the popup and ask the server for payment
     * data with action code "3" and a pay_id JSON from createJson.
     */
    public void showZhifuPop(final OrderDetail order) {
        View view = View.inflate(this, R.layout.pop_zhifu, null);
        LinearLayout layoutZhifubao = (LinearLayout) view.findViewById(R.id.layout_zhifubao);
        LinearLayout layout_weixin = (LinearLayout) view.findViewById(R.id.layout_weixin);
        LinearLayout layoutPaypal = (LinearLayout) view.findViewById(R.id.layout_paypal);
        ScreenUtils.initScreen(this);
        // Width is nine tenths of the screen width using integer division, for example 1080 px
        // gives 1080 * 9 / 10 = 972 px; the height wraps the content.
        final PopupWindow popupWindow = new PopupWindow(view,
                ScreenUtils.getScreenW() * 9 / 10, WindowManager.LayoutParams.WRAP_CONTENT);
        // 窗口后面的遮罩层
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Alpha 0.7 dims the activity behind the popup; the dismiss listener sets it back to 1.0,
        // so every way of closing the popup restores the screen.
        params.alpha = 0.7f;
        popupWindow.setFocusable(true);
        // A background drawable together with focus lets the popup close on back press or on a tap
        // outside it, which then runs the dismiss listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.pw_anim_style2);
        // With CENTER gravity a negative y offset moves the popup up, here by 30 dp.
        popupWindow.showAtLocation(view,
                Gravity.CENTER, 0, -ScreenUtils.dp2px(30));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        layoutZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                dialog.show();
                // Requests Alipay payment data with pay_id "1".
                ApiServiceSupport.getInstance().getUserAction()
                        .orderAction(order.order_id,
                                "3", createJson("1"))
                        .enqueue(new WrapperCallback<None>() {
                            @Override
                            public void onHttpFailed(String message) {
                                dialog.dismiss();
                                ToastUtils.showFailedToast(message);
                            }

                            @Override
                            public void onSuccess(None none, Response response) {
                                dialog.dismiss();
                                // Code 1 means data holds the order string that aliPayAction hands
                                // to the Alipay SDK; any other code shows the server's message and
                                // no payment starts.
                                if (none.code == 1) {
                                    aliPayAction(none.data);
                                } else {
                                    ToastUtils.showFailedToast(none.msg);
                                }
                            }

                            @Override
                            public void onFailed(String message) {
                                dialog.dismiss();
                                showFailedToast(message);
                            }
                        });

            }
        });
        layout_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Uses the WeChat variant of the request with pay_id "2"; its response type WePay
                // carries the fields of a WeChat PayReq.
                ApiServiceSupport.getInstance().getUserAction()
                        .orderActionWX(order.order_id,
                                "3", createJson("2"))
                        .enqueue(new WrapperCallback<WePay>() {
                            @Override
                            public void onHttpFailed(String message) {
                                dialog.dismiss();
                                ToastUtils.showFailedToast(message);
                            }

                            @Override
                            public void onSuccess(WePay pay, Response response) {
                                dialog.dismiss();
                                if (pay.code == 1) {
                                    // The server-signed fields are copied unchanged, since the
                                    // signature covers these values and any change makes WeChat
                                    // reject the request.
                                    WePay.WePayInfo info = pay.data;
                                    PayReq req = new PayReq();
                                    req.appId = info.appid;
                                    Log.i("oye", info.appid);
                                    req.partnerId = info.partnerid;
                                    req.prepayId = info.prepayid;
                                    // "Sign=WXPay" is the fixed package value that WeChat app
                                    // payment expects.
                                    req.packageValue = "Sign=WXPay";
                                    req.nonceStr = info.noncestr;
                                    req.timeStamp = info.timestamp;
                                    req.sign = info.sign;
                                    req.extData = "app data";
                                    // The app id is registered before sendReq opens WeChat.
                                    // Nothing in this activity receives the payment result; the
                                    // order is reloaded by onResume when the user returns.
                                    api.registerApp("YOUR_WX_APP_ID");
                                    api.sendReq(req);
                                } else {
                                    showFailedToast(pay.msg);
                                }

                            }

                            @Override
                            public void onFailed(String message) {
                                dialog.dismiss();
                                showFailedToast(message);
                            }
                        });
            }
        });
    }

    /**
     * PayTask.pay blocks until the user finishes or leaves the Alipay flow, so it runs on a new
     * thread. The result string is passed to mHandler as a message because the toasts and initData
     * that follow must run on the main thread. The true argument lets the SDK show its own loading
     * indicator.
     */
    private void aliPayAction(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetailActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it; as a field
     * initializer it runs while the activity is built on the main thread, so handleMessage runs on
     * the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw result string; only resultStatus decides the
                    // outcome here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showSuccessToast("支付成功");
                        EventBus.getDefault().post(new OrderRefreshEvent());
                        // Only status 9000 reloads the order and posts the refresh event; 8000 and
                        // every other status just show a toast and leave the screen unchanged.
                        initData();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderDetailActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(OrderDetailActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    //将支付方式转换为json格式的字符串，例如{"pay_id":"1"}
    //出错时返回空字符串
    public String createJson(String type) {
        // The Alipay row passes "1" and the WeChat row "2"; the string is sent as the third
        // argument of the order action request.
        String checkJson = "";
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("pay_id", type);

            // toString gives compact JSON, so "2" yields {"pay_id":"2"} with no spaces.
            checkJson = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return checkJson;
    }
}
