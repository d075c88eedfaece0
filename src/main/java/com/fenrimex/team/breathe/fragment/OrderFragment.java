/*
 * Shows one tab of the user's orders in a pull-to-refresh list, filtered by the "index" argument,
 * and carries out the actions on each order row. The list loads lazily: lazyLoad calls initData
 * only once the views are bound and the tab is visible. initData restarts paging at page 1, and
 * load-more steps the page forward from there. Row clicks reach onClick through the adapter, and
 * each order action is sent to the server; on success an OrderRefreshEvent is posted, which this
 * fragment also receives to reload. Paying opens a popup that either starts an Alipay task on a
 * background thread, whose result comes back through mHandler, or sends a WeChat pay request.
 */
package com.fenrimex.team.breathe.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.activity.OrderDetailActivity;
import com.fenrimex.team.breathe.adapter.OrderAdapter;
import com.fenrimex.team.breathe.ali.PayResult;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseFragment;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.bean.OrderList;
import com.fenrimex.team.breathe.bean.OrderListDao;
import com.fenrimex.team.breathe.bean.WePay;
import com.fenrimex.team.breathe.event.OrderRefreshEvent;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.utils.ScreenUtils;
import com.fenrimex.team.breathe.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Response;

/**
 * Acts as its own refresh delegate and as the click listener handed to the adapter, so all row
 * buttons share one onClick that tells them apart by view id.
 */
public class OrderFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.loadView)
    RelativeLayout loadView;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.layout_no_good)
    RelativeLayout layoutNoGood;
    private OrderAdapter adapter;
    /**
     * Last page requested: 1 after initData, raised by one on each load-more attempt and lowered
     * again if that attempt fails.
     */
    private int page;
    /**
     * Order-list filter, read from the "index" argument and sent to the server as a string.
     */
    private int type;
    /**
     * Set when any first-page request finishes, whatever its outcome, so lazyLoad does not fetch
     * again; onDestroyView clears it so a rebuilt view reloads.
     */
    private boolean mHasLoadedOnce;
    /**
     * Becomes true only at the end of onCreateView, so any lazyLoad call before that does nothing.
     */
    private boolean isPrepared;
    /**
     * True after the server reports no more pages; load-more then stays off until initData clears
     * it.
     */
    private Boolean noMore;
    /**
     * One progress dialog shared by the order actions and the Alipay order request.
     */
    private Dialog dialog;
    private IWXAPI api;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_bonus, null);
        ButterKnife.bind(this, view);
        // Pairs with the unregister in onDestroyView, so refresh events are handled only while
        // this view exists.
        EventBus.getDefault().register(this);
        // Needs the arguments bundle to be set; if it lacks "index", getInt returns 0 and that
        // becomes the filter.
        type = getArguments().getInt("index");
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

        dialog = ProgressDialogHandle.getProgressDialog(getActivity(), null);

        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // With the delegate set, pull-down and load-more gestures call the two BGA methods below.
        bgaRefreshLayout.setDelegate(this);
        gifImageView.setImageResource(R.mipmap.num15);
        adapter = new OrderAdapter(getActivity());
        // Row clicks from the adapter are fed into this fragment's onClick.
        adapter.addListener(this);
        recyclerView.setAdapter(adapter);

        // Marked ready only after every view is bound, and then lazyLoad gets its first chance; if
        // the tab is not yet visible, this call does nothing and the load waits for a later
        // lazyLoad call.
        isPrepared = true;
        lazyLoad();

        return view;
    }

    @Override
    protected void lazyLoad() {
        // Both guards must pass: views bound and tab shown. mHasLoadedOnce then stops repeat
        // loads, so switching away and back keeps the current list.
        if (!isPrepared || !isVisible) {
            return;
        }
        if (mHasLoadedOnce) {
            return;
        }
        initData();
    }

    @Subscribe
    public void onEventMainThread(OrderRefreshEvent orderRefreshEvent) {
        initData();
    }

    @Override
    public void onDestroyView() {
        mHasLoadedOnce = false;
        // Must match the register call in onCreateView, because the subscriber touches views that
        // go away with this view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Reloads page 1 and clears noMore, so the first lazy load, pull-to-refresh and refresh events
     * all restart paging. Every outcome hides the loading view, ends the refresh spinner and sets
     * mHasLoadedOnce, so a failed first load is retried only by refresh, not by lazyLoad.
     */
    private void initData() {
        page = 1;
        noMore = false;
        ApiServiceSupport.getInstance().getUserAction().orderList(String.valueOf(type), page).enqueue(new WrapperCallback<OrderListDao>() {
            // Both failure callbacks show a toast and the empty layout without touching the
            // adapter, so any list already shown stays in it.
            @Override
            public void onHttpFailed(String message) {
                loadView.setVisibility(View.GONE);
                mHasLoadedOnce = true;
                bgaRefreshLayout.endRefreshing();
                ToastUtils.showFailedToast(message);
                layoutNoGood.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(OrderListDao orderListDao, Response response) {
                loadView.setVisibility(View.GONE);
                // Page 1 goes through addData, while load-more pages use loadData. The empty
                // layout is hidden here even when the returned list is empty.
                adapter.addData(orderListDao.getEntity());
                adapter.notifyDataSetChanged();
                mHasLoadedOnce = true;
                bgaRefreshLayout.endRefreshing();
                layoutNoGood.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(String message) {
                loadView.setVisibility(View.GONE);
                mHasLoadedOnce = true;
                bgaRefreshLayout.endRefreshing();
                ToastUtils.showFailedToast(message);
                layoutNoGood.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoMoreDatas(String message) {
                loadView.setVisibility(View.GONE);
                mHasLoadedOnce = true;
                bgaRefreshLayout.endRefreshing();
                // The adapter receives an empty page before the empty layout is shown.
                adapter.addData(new ArrayList<OrderList>());
                adapter.notifyDataSetChanged();
                layoutNoGood.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        if (!noMore) {
            // Pages are 1-based. After a refresh page is 1, so the first load-more asks for page 2
            // and the next for page 3; a failed page is asked for again.
            page++;
            ApiServiceSupport.getInstance().getUserAction().orderList(String.valueOf(type), page).enqueue(new WrapperCallback<OrderListDao>() {
                @Override
                public void onHttpFailed(String message) {
                    page--;
                    ToastUtils.showFailedToast(message);
                    refreshLayout.endLoadingMore();
                }

                @Override
                public void onSuccess(OrderListDao orderListDao, Response response) {
                    refreshLayout.endLoadingMore();
                    // Later pages go through loadData, separate from the addData used for page 1.
                    adapter.loadData(orderListDao.getEntity());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(String message) {
                    page--;
                    ToastUtils.showFailedToast(message);
                    refreshLayout.endLoadingMore();
                }

                @Override
                public void onNoMoreDatas(String message) {
                    ToastUtils.showWarningToast(message);
                    refreshLayout.endLoadingMore();
                    // From here on every load-more returns false until initData resets the flag;
                    // page keeps the number that had no data.
                    noMore = true;
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each clickable row view must carry its OrderList as the tag under cb_item_tag; the view
        // id then picks the action.
        final OrderList order = (OrderList) v.getTag(R.id.cb_item_tag);
        switch (v.getId()) {
            // Sends action code "5" for this order. On success the posted OrderRefreshEvent comes
            // back to onEventMainThread and reloads the list.
            case R.id.sure:
                dialog.show();
                ApiServiceSupport.getInstance().getUserAction().orderAction(order.order_id, "5", "").enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String message) {
                        dialog.dismiss();
                        ToastUtils.showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(None none, Response response) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new OrderRefreshEvent());
                    }

                    @Override
                    public void onFailed(String message) {
                        dialog.dismiss();
                        ToastUtils.showFailedToast(message);
                    }
                });
                break;

            // The list item and the row layout both open the order's detail page, passing order_id
            // as "id".
            case R.id.listView:
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("id", order.order_id);
                startActivity(intent);
                break;
            case R.id.layout:
                Intent layoutIntent = new Intent(getActivity(), OrderDetailActivity.class);
                layoutIntent.putExtra("id", order.order_id);
                startActivity(layoutIntent);
                break;
            case R.id.contract:
                // The alert title is the "kefu" preference, the same value that is dialled below;
                // if that preference is unset, both are the empty string.
                new AlertView(PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("kefu", ""), null, SampleApplicationContext.context.getString(R.string.cancel), new String[]{SampleApplicationContext.context.getString(R.string.call)}, null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the only entry in the others array, the button labelled by
                        // R.string.call.
                        if (position == 0) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("kefu", "")));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Dialling only fills in the number, so it needs no CALL_PHONE
                            // permission.
                            startActivity(intent);
                        }
                    }
                }).setCancelable(true).show();
                break;

            case R.id.cancel:
                // Asks for confirmation first, then sends action code "11"; on success the list
                // reloads through the posted event.
                new AlertView(SampleApplicationContext.context.getString(R.string.cancel_toast), null, SampleApplicationContext.context.getString(R.string.cancel), new String[]{SampleApplicationContext.context.getString(R.string.sure)}, null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            dialog.show();
                            ApiServiceSupport.getInstance().getUserAction().orderAction(order.order_id, "11", "").enqueue(new WrapperCallback<None>() {
                                @Override
                                public void onHttpFailed(String message) {
                                    dialog.dismiss();
                                    ToastUtils.showFailedToast(message);
                                }

                                @Override
                                public void onSuccess(None none, Response response) {
                                    dialog.dismiss();
                                    EventBus.getDefault().post(new OrderRefreshEvent());
                                }

                                @Override
                                public void onFailed(String message) {
                                    dialog.dismiss();
                                    ToastUtils.showFailedToast(message);
                                }
                            });
                        }
                    }
                }).setCancelable(true).show();
                break;
            case R.id.agree:
                // Pay opens the payment-method popup for this order.
                showZhifuPop(order);
                break;
            case R.id.delete:
                // As with cancel, code "12" is sent only when the confirm button at position 0 is
                // picked, and success reloads the list.
                new AlertView(SampleApplicationContext.context.getString(R.string.delete_toast), null, SampleApplicationContext.context.getString(R.string.cancel), new String[]{SampleApplicationContext.context.getString(R.string.sure)}, null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            dialog.show();
                            ApiServiceSupport.getInstance().getUserAction().orderAction(order.order_id, "12", "").enqueue(new WrapperCallback<None>() {
                                @Override
                                public void onHttpFailed(String message) {
                                    dialog.dismiss();
                                    ToastUtils.showFailedToast(message);
                                }

                                @Override
                                public void onSuccess(None none, Response response) {
                                    dialog.dismiss();
                                    EventBus.getDefault().post(new OrderRefreshEvent());
                                }

                                @Override
                                public void onFailed(String message) {
                                    dialog.dismiss();
                                    ToastUtils.showFailedToast(message);
                                }
                            });
                        }
                    }
                }).setCancelable(true).show();
                break;
            default:
                break;
        }
    }

    private int pay_status = 1;
    /**
     * Builds and shows a centred payment popup. Each pay row dismisses it and asks the server for
     * payment data, sending action code "3" and a JSON body naming the method.
     */
    public void showZhifuPop(final OrderList orderList) {
        pay_status = 1;
        View view = View.inflate(getActivity(), R.layout.pop_zhifu, null);
        LinearLayout layoutZhifubao = (LinearLayout) view.findViewById(R.id.layout_zhifubao);
        LinearLayout layout_weixin = (LinearLayout) view.findViewById(R.id.layout_weixin);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_paypal);
        // ScreenUtils is initialised before its width is read. The popup takes 9/10 of that width,
        // so a screen 1080 px wide gives a 972 px popup.
        ScreenUtils.initScreen(getActivity());
        final PopupWindow pw = new PopupWindow(view, ScreenUtils.getScreenW() * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the activity behind the popup to 70% opacity. The dismiss listener sets it back to
        // 1.0, so every way of closing the popup undoes the dimming.
        params.alpha = 0.7f;
        pw.setFocusable(true);
        // With focus and a background drawable set, PopupWindow closes on outside touches and on
        // the back key, and that runs the dismiss listener.
        pw.setBackgroundDrawable(new BitmapDrawable());
        getActivity().getWindow().setAttributes(params);
        pw.setAnimationStyle(R.style.pw_anim_style2);
        // Centred, then lifted by 30 dp, because a negative y offset moves it up.
        pw.showAtLocation(view, Gravity.CENTER, 0, -ScreenUtils.dp2px(30f));
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1.0f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        layoutZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                dialog.show();
                // Alipay sends pay_id "1". When the response code is 1, none.data holds the string
                // handed to the Alipay SDK; otherwise the server message is shown.
                ApiServiceSupport.getInstance().getUserAction().orderAction(orderList.order_id, "3", createJson("1")).enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String message) {
                        dialog.dismiss();
                        ToastUtils.showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(None none, Response response) {
                        dialog.dismiss();
                        if (none.code == 1) {
                            aliPayAction(none.data);
                        } else {
                            ToastUtils.showFailedToast(none.msg);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        dialog.dismiss();
                        ToastUtils.showFailedToast(message);

                    }
                });
            }
        });
        layout_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                // WeChat sends pay_id "2" through orderActionWX, which returns the fields of a
                // WeChat PayReq rather than a single string.
                ApiServiceSupport.getInstance().getUserAction().orderActionWX(orderList.order_id, "3", createJson("2")).enqueue(new WrapperCallback<WePay>() {
                    @Override
                    public void onHttpFailed(String message) {
                        dialog.dismiss();
                        ToastUtils.showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(WePay wePay, Response response) {
                        dialog.dismiss();
                        if (wePay.code==1){
                            WePay.WePayInfo info = wePay.data;
                            PayReq req = new PayReq();
                            req.appId = info.appid;
                            Log.i("oye",info.appid);
                            req.partnerId = info.partnerid;
                            req.prepayId = info.prepayid;
                            // packageValue is the fixed value the WeChat SDK expects for app
                            // payments; the other fields are copied as they are from the server's
                            // signed data.
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = info.noncestr;
                            req.timeStamp = info.timestamp;
                            req.sign = info.sign;
                            req.extData = "app data";
                            // The app is registered with the WeChat API just before the request is
                            // sent; this fragment does not handle the payment result.
                            api.registerApp("YOUR_WECHAT_APP_ID");
                            api.sendReq(req);
                        }else {
                            ToastUtils.showFailedToast(wePay.msg);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        dialog.dismiss();
                        ToastUtils.showFailedToast(message);
                    }
                });
            }
        });
    }

    /**
     * The what value that marks Alipay results on mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String pay_resultStatus = payResult.getResultStatus();
                    // Status "9000" shows a success toast and posts OrderRefreshEvent to reload
                    // the list. "8000" and every other status each get their own toast and no
                    // reload.
                    if (TextUtils.equals(pay_resultStatus, "9000")) {
                        ToastUtils.showSuccessToast("支付成功");
                        EventBus.getDefault().post(new OrderRefreshEvent());
                    } else {
                        if (TextUtils.equals(pay_resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread and its
     * result string goes back to mHandler as an SDK_PAY_FLAG message. The second argument asks the
     * SDK to show its own loading indicator.
     */
    private void aliPayAction(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Wraps pay_id in a one-key JSON object, so "2" gives {"pay_id":"2"}. If building fails, the
     * exception is printed and the empty string is returned.
     */
    public String createJson(String pay_id) {
        JSONObject jsonObject = null;
        String s = "";
        try {
            jsonObject = new JSONObject();
            jsonObject.put("pay_id", pay_id);
            s = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

}
