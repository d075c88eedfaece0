/*
 * Shows the result of a refund request for one order. The order id arrives as the "id" intent
 * extra, and initData asks the user API for that order's detail. The success callback then fills
 * the status line, amount, reason, times and platform remark. The status text and icon are picked
 * from the entity's order_status string, and the platform row is hidden for most values. Either
 * failure callback only shows a toast, so the views keep whatever the layout gives them.
 */
package com.fenrimex.team.breathe.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.OrderDetailDao;

import retrofit2.Response;

public class BackResultActivity extends BaseActivity {

    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.orderdetails_type)
    TextView orderdetailsType;
    @BindView(R.id.orderdetails_money)
    TextView orderdetailsMoney;
    @BindView(R.id.orderdetails_reason)
    TextView orderdetailsReason;
    @BindView(R.id.orderdetails_app_time)
    TextView orderdetailsAppTime;
    @BindView(R.id.orderdetails_back_time)
    TextView orderdetailsBackTime;
    @BindView(R.id.layout_ship_time)
    LinearLayout layoutShipTime;
    @BindView(R.id.orderdetails_plat_re)
    TextView orderdetailsPlatRe;
    @BindView(R.id.layout_plat)
    LinearLayout layoutPlat;

    /**
     * Order id read from the launching intent and passed unchanged to the detail request; it is
     * null when the extra is absent.
     */
    private String id;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_back_result);
        // Binding has to follow setContentView, since ButterKnife looks the annotated ids up in
        // the view tree that call inflates.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        // The request is queued with the order id and the fixed argument "1". The views are filled
        // only later, when one of the callbacks below fires.
        ApiServiceSupport.getInstance().getUserAction().orderDetail(id, "1").enqueue(new WrapperCallback<OrderDetailDao>() {
            @Override
            public void onHttpFailed(String message) {
                showFailedToast(message);
            }

            @Override
            public void onSuccess(OrderDetailDao orderDetailDao, Response response) {

                // status icon and text by refund order status; the platform row is hidden except for "8"
                if (orderDetailDao.getEntity().order_status.equals("5")) {
                    status.setText(getResources().getString(R.string.shouhou_shensuon));
                    Drawable drawable = SampleApplicationContext.context.getResources().getDrawable(R.mipmap.tuikuan);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so each
                    // branch sizes the icon to its minimum width and height before attaching it to
                    // the left of the text.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    status.setCompoundDrawables(drawable, null, null, null);
                    layoutPlat.setVisibility(View.GONE);
                } else if (orderDetailDao.getEntity().order_status.equals("7")) {
                    status.setText(getResources().getString(R.string.shouhou_shensuchuli));
                    Drawable drawable = SampleApplicationContext.context.getResources().getDrawable(R.mipmap.tuikuanhengg);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    status.setCompoundDrawables(drawable, null, null, null);
                    layoutPlat.setVisibility(View.GONE);
                } else if (orderDetailDao.getEntity().order_status.equals("8")) {
                    status.setText(getResources().getString(R.string.shouhou_shensujvjue));
                    Drawable drawable = SampleApplicationContext.context.getResources().getDrawable(R.mipmap.tuikuanxshib);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    status.setCompoundDrawables(drawable, null, null, null);
                } else if (orderDetailDao.getEntity().order_status.equals("6")) {
                    status.setText(getResources().getString(R.string.shouhou_shensuon));
                    Drawable drawable = SampleApplicationContext.context.getResources().getDrawable(R.mipmap.tuikuan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    status.setCompoundDrawables(drawable, null, null, null);
                    layoutPlat.setVisibility(View.GONE);
                } else {
                    status.setText(getResources().getString(R.string.shouhou_shensuon));
                    Drawable drawable = SampleApplicationContext.context.getResources().getDrawable(R.mipmap.tuikuan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    status.setCompoundDrawables(drawable, null, null, null);
                    layoutPlat.setVisibility(View.GONE);
                }

                // The amount gets a yen sign prepended and no formatting: back_money "25.5"
                // becomes "¥25.5", and a null value becomes "¥null" through string concatenation.
                orderdetailsMoney.setText("¥" + orderDetailDao.getEntity().back_money);
                orderdetailsReason.setText(orderDetailDao.getEntity().back_content);
                // These fields are copied straight into their TextViews; setText with null shows
                // empty text.
                orderdetailsAppTime.setText(orderDetailDao.getEntity().order_date);
                orderdetailsBackTime.setText(orderDetailDao.getEntity().back_time);
                orderdetailsPlatRe.setText(orderDetailDao.getEntity().complain_remark);
            }

            // Second failure path; like onHttpFailed, it only toasts the message and leaves every
            // view as it was.
            @Override
            public void onFailed(String message) {
                showFailedToast(message);
            }
        });
    }

    @Override
    protected void registerListener() {
        // The back arrow behaves like the system back key.
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
