/*
 * Collects a refund request for one order item: a reason, an optional amount and one of two refund
 * channels, and sends it as JSON. The order id, item id and full price come from the intent.
 * initView shows the price and ticks the first channel to match the starting value of status. The
 * two channel rows keep status and both checkboxes in step. The submit button checks that a reason
 * was entered, builds the JSON with createJson and closes the screen on success.
 */
package com.fenrimex.team.breathe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.utils.ToastUtils;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * 填写退款原因
 */
public class BackReasonActivity extends BaseActivity {
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.layout_zhifubao)
    LinearLayout layoutZhifubao;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.layout_weixin)
    LinearLayout layoutWeixin;
    @BindView(R.id.back_reason)
    EditText backReason;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.back_money)
    EditText backMoney;
    @BindView(R.id.addAddress)
    TextView addAddress;
    /**
     * Passed through from the intent extras as strings, unchanged. allamount also fills the price
     * label and is sent as the refund amount when none is typed.
     */
    private String id, allamount, good_id;
    /**
     * Sent as back_type. The value 1 goes with cbZfb and layoutZhifubao, and 2 goes with cbWx and
     * layoutWeixin.
     */
    private int status = 1;//1是支付宝

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        good_id = getIntent().getStringExtra("good_id");
        allamount = getIntent().getStringExtra("price");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_back_reason);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // Example: with the extra "price" set to "99.00", the label reads the tuikuan_more text
        // followed by ¥99.00; if the extra is missing, it shows ¥null.
        price.setText(SampleApplicationContext.context.getResources().getString(R.string.tuikuan_more) + "¥" + allamount);
        // Ticked here because status starts at 1; changing one without the other would send a
        // channel the screen does not show as chosen.
        cbZfb.setChecked(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerListener() {
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        layoutZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sets status and both boxes together, so exactly one box stays ticked
                // after any tap.
                status = 1;
                cbZfb.setChecked(true);
                cbWx.setChecked(false);
            }
        });
        layoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 2;
                cbZfb.setChecked(false);
                cbWx.setChecked(true);
            }
        });
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backReason.getText().toString().equals("")) {
                    showConfusingToast(getResources().getString(R.string.content_toast));
                } else {
                    // The refund amount sent is the typed one, or allamount from the intent when the
                    // field is empty. No progress dialog is shown, so repeated taps can send
                    // repeated requests.
                    String money = backMoney.getText().toString().equals("") ? allamount : backMoney.getText().toString();
                    // The order id and the fixed value "8" go as separate arguments; the item id,
                    // channel, reason and amount are packed into createJson's string.
                    ApiServiceSupport.getInstance().getUserAction().orderAction(id, "8", createJson(good_id, String.valueOf(status), backReason.getText().toString(),money)).enqueue(new WrapperCallback<None>() {
                        @Override
                        public void onHttpFailed(String message) {
                            ToastUtils.showFailedToast(message);
                        }

                        @Override
                        public void onSuccess(None none, Response response) {
                            showSuccessToast(none.msg);
                            finish();
                        }

                        @Override
                        public void onFailed(String message) {
                            showFailedToast(message);
                        }
                    });
                }
            }
        });

    }
    /**
     * 拼写json
     */
    public String createJson(String order_goods_id, String back_type, String back_content,String back_money) {
        // Returns this empty string if building fails, and the request is then sent with it.
        String string = "";
        try {
            // Example: createJson("12", "2", "damaged", "30") gives
            // {"order_goods_id":"12","back_type":"2","back_content":"damaged","back_money":"30"}.
            // Every value stays a string, and a null argument drops its key from the object.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_goods_id", order_goods_id);
            jsonObject.put("back_type", back_type);
            jsonObject.put("back_content", back_content);
            jsonObject.put("back_money", back_money);

            string = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }
}
