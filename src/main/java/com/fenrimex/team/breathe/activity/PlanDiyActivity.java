/*
 * Lets the user create a custom medication plan or edit an existing one. When the launching intent
 * carries a serialized CureList under "data", the form is prefilled from it and saving calls the
 * update request; otherwise saving calls the add request. The time comes from an hour/minute
 * picker and the frequency from a one-column picker of 1 to 5 per day. Both pickers write their
 * choice straight into TextViews, and the save handler later reads those views. Saving only sends
 * when all four fields are filled, shows a progress dialog during the request and closes the
 * screen on success.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.CureList;
import com.fenrimex.team.breathe.bean.CureListDao;
import com.fenrimex.team.breathe.bean.MedicalDao;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

/**
 * 自定义添加用药计划、或修改
 */
public class PlanDiyActivity extends BaseActivity {

    @BindView(R.id.common_back)
    ImageView commonBack;     //返回键
    @BindView(R.id.common_title)
    TextView commonTitle;     //标题
    @BindView(R.id.layout_name)
    LinearLayout layoutName;  //药品名称模块
    @BindView(R.id.edit_name)
    EditText editName;        //名称
    @BindView(R.id.edit_size)
    EditText editSize;        //药品剂量
    @BindView(R.id.layout_size)
    LinearLayout layoutSize;  //剂量的模块
    @BindView(R.id.layout_time)
    LinearLayout layoutTime;  //时间模块
    @BindView(R.id.layout_feq)
    LinearLayout layoutFeq;   //频率模块
    @BindView(R.id.tv_time)
    TextView tvTime;          //具体的时间
    @BindView(R.id.tv_feq)
    TextView tvFeq;           //具体的频率

    /**
     * Filled with "1" to "5" by initData; it has to be an ArrayList because the frequency picker
     * receives it cast to ArrayList.
     */
    private List<String> feqList = new ArrayList<>();  //频率数据源
    private TimePickerView pvTime;                     //时间选择控件（时、分）
    private Date dates;                                //选中的时间
    private Dialog dialog;                             //对话框加载
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.sure)
    TextView sure;
    /**
     * Null means add mode; non-null means edit mode, and it then also supplies the id sent with
     * the update.
     */
    private CureList enity;  //修改的实例

    /**
     * Only set from the entry in edit mode; it stays null when adding.
     */
    private String goods_id;

    @BindView(R.id.rbtn_01)
    RadioButton rbtn01;   //药品单位
    @BindView(R.id.rbtn_02)
    RadioButton rbtn02;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // The extras bundle and the "data" entry may each be absent; either case leaves enity null
        // and the screen in add mode.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("data") != null) {
                enity = (CureList) getIntent().getExtras().getSerializable("data");
            }
        }
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_plan_diy);

        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The first unit option is checked by default; the save handler reads neither radio
        // button's state.
        rbtn01.setChecked(true);
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        // Prefill copies the saved strings as they are, so an edited plan saved unchanged resends
        // the same time and frequency text.
        if (enity != null) {
            tvTime.setText(enity.remind);
            editSize.setText(enity.spec);
            tvFeq.setText(enity.frequence);
            editName.setText(enity.goods_name);
            goods_id = enity.goods_id;
        }

        // pvTime is created here and registerListener attaches its listener to it, so initView
        // must run first or that call hits a null reference.
        pvTime = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);// 是否循环滚动
        pvTime.setCancelable(true);// 是否能取消
    }

    @Override
    protected void initData() {
        // Each call appends five more entries, so this must run once per screen; after one run the
        // list is 1, 2, 3, 4, 5.
        for (int i = 1; i <= 5; i++) {
            feqList.add(i + "");
        }
    }

    /**
     * Formats in 24-hour form with zero padding, e.g. 8:05 in the evening gives "20:05"; this text
     * is what the save request sends as the reminder time.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    @Override
    protected void registerListener() {
        layoutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show();
            }
        });

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen Date is kept in dates, but saving reads the displayed text rather
                // than this field.
                dates = date;
                tvTime.setText(getTime(date));
            }
        });

        layoutFeq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new picker is built on every tap, so it always opens at the first option
                // rather than at the current value.
                OptionsPickerView singlePicker = new OptionsPickerView(
                        PlanDiyActivity.this);
                singlePicker.setPicker((ArrayList) feqList);

                singlePicker.setTitle(getResources().getString(R.string.yongyao_pinglv));
                singlePicker.setSelectOptions(0);
                singlePicker.setCyclic(false);
                singlePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1 indexes feqList, so picking the third row gives "一天3次"; this
                        // whole string, not the bare number, is sent as the frequency.
                        tvFeq.setText("一天" + feqList.get(options1) + "次");
                    }
                });
                singlePicker.show();

            }
        });

        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = null;
                // Only emptiness is checked, so whitespace-only text passes and the name and dose
                // are sent exactly as typed.
                if (!editName.getText().toString().equals("") && !editSize.getText().toString().equals("") &&
                        !tvTime.getText().toString().equals("") && !tvFeq.getText().toString().equals("")) {
                    // Shown before either request; every callback below dismisses it before
                    // toasting or finishing.
                    dialog.show();

                    if (enity == null) {
                        // Add mode passes the null type and an empty third argument, followed by
                        // the name, dose, frequency and time.
                        ApiServiceSupport.getInstance().getUserAction().addDiyPlan(type, editName.getText().toString(), "",
                                editSize.getText().toString(), tvFeq.getText().toString(), tvTime.getText().toString())
                                .enqueue(new WrapperCallback<CureListDao>() {
                                    @Override
                                    public void onHttpFailed(String msg) {
                                        showFailedToast(msg);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onSuccess(CureListDao diyDao, Response response) {
                                        // On success the screen closes without a toast.
                                        dialog.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        showFailedToast(msg);
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        // Edit mode sends the goods_id taken from the entry, the edited dose,
                        // frequency and time, and the entry's id; the name text is not part of
                        // this request.
                        ApiServiceSupport.getInstance().getUserAction().tupdate(goods_id, editSize.getText().toString()
                                , tvFeq.getText().toString(), tvTime.getText().toString(), enity.id)
                                .enqueue(new WrapperCallback<MedicalDao>() {
                                    @Override
                                    public void onHttpFailed(String msg) {
                                        dialog.dismiss();
                                        showFailedToast(msg);
                                    }

                                    @Override
                                    public void onSuccess(MedicalDao result, Response response) {
                                        dialog.dismiss();
                                        showSuccessToast(result.msg);
                                        finish();
                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        dialog.dismiss();
                                        showFailedToast(msg);
                                    }

                                    @Override
                                    public void onNoMoreDatas(String msg) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                    }
                } else {
                    // Shown when any one of the four fields is empty; no request is made.
                    showConfusingToast(getResources().getString(R.string.content_toast));
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
