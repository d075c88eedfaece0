/*
 * Records one PEF reading with the time of day it was taken, sends it for evaluation and shows the
 * returned verdict in a popup. The time starts as the current HH:mm and can be replaced through an
 * hours-and-minutes picker that rejects times later than now. The PEF value comes from
 * AddDataActivity, opened with type 0. Its AddData event arrives through EventBus while this
 * activity is registered, from initView until onDestroy. Confirming needs both strings non-empty.
 * A successful request shows the result popup and posts HomeData, and closing that popup finishes
 * the activity.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.AddPefDao;
import com.fenrimex.team.breathe.event.AddData;
import com.fenrimex.team.breathe.event.HomeData;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.utils.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class AddRecordActivity extends BaseActivity {
    @BindView(R.id.common_noright_back)
    ImageView commonNorightBack;
    @BindView(R.id.common_noright_title)
    TextView commonNorightTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.lin_time)
    LinearLayout linTime;
    @BindView(R.id.tv_pef)
    TextView tvPef;
    @BindView(R.id.lin_pef)
    LinearLayout linPef;
    @BindView(R.id.btn_ensure)
    Button btnEnsure;
    private TimePickerView pvTime;

    /**
     * time and pef hold the values sent in the request: time as HH:mm, and pef as the text
     * received in the event, without its unit.
     */
    private String time = "";
    private String pef = "";
    private String fev1 = "";
    private String fvc = "";
    private Dialog dialog;

    private PopupWindow pw;
    private TextView cancel;
    private CircleImageView civ;
    private TextView tvscore;
    private TextView tvresult;

    /**
     * Keeps only hours and minutes in 24-hour form, so 2:05 PM becomes "14:05" and the date is
     * dropped.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_addrecord);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        commonNorightTitle.setText(getResources().getString(R.string.add_record_title));
        // The picker shows only hour and minute wheels, opened at the current time, and its wheels
        // do not wrap.
        pvTime = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setTime(Calendar.getInstance().getTime());
        // Registering here lets this activity receive what AddDataActivity posts; it is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        tvTime.setText(getTime(new Date()));
        // Since time is seeded here, the confirm check normally fails only when no PEF has been
        // chosen.
        time = tvTime.getText().toString();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only type 0 is handled and other types are ignored. The unit is added for display, but pef
     * keeps the bare text: value "400" shows "400L/min" and stores "400".
     */
    @Subscribe
    public void onEventMainThread(AddData data) {
        switch (data.type) {
            case 0:
                tvPef.setText(data.value + "L/min");
                pef = data.value;
                break;

        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerListener() {
        commonNorightBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //时间选择后回调
        linTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked time arrives in the select listener below.
                pvTime.show();
            }
        });
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked time and the current time are both reduced to HH:mm and parsed back,
                // so they share one base date and only the time of day is compared. Picking 15:30
                // at 14:05 gives a negative difference, shows the warning and keeps the old time.
                // A ParseException is only printed, and the picked time is then accepted.
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                Date beginTime;
                try {
                    beginTime = timeFormat.parse(getTime(date));
                    Date endTime = timeFormat.parse(getTime(new Date()));
                    if (endTime.getTime() - beginTime.getTime() < 0) {
                        showWarningToast("选择时间不得超过当前时间");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tvTime.setText(getTime(date));
                time = getTime(date);
            }
        });
        linPef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddRecordActivity.this, AddDataActivity.class);
                // Type 0 makes AddDataActivity set up the PEF ruler, and its AddData reply arrives
                // in onEventMainThread.
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!time.equals("") && !pef.equals("")) {
                    addAction();
                } else {
                    showWarningToast(getString(R.string.wanshang_tishi));
                }
            }
        });
    }

    private void TimeCompare(String date1, String date2) {
    }


    private void addAction() {
        // These null checks wrap every show and dismiss of the progress dialog that initView
        // creates.
        if (dialog != null) {
            dialog.show();
        }
        // The PEF text goes first and the HH:mm time second.
        ApiServiceSupport.getInstance().getTaylorAction().UserCheck(pef, time).enqueue(new WrapperCallback<AddPefDao>() {
            @Override
            public void onHttpFailed(String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                showFailedToast(message);
            }

            @Override
            public void onSuccess(AddPefDao addPefDao, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Reads pef, pef_color and pef_result from the response entity. pef_color must be
                // a string Color.parseColor accepts, or building the popup throws before HomeData
                // is posted.
                showjieShiPop(addPefDao.getEntity().pef, addPefDao.getEntity().pef_color, addPefDao.getEntity().pef_result);
                //通知首页更新我的记录
                EventBus.getDefault().post(new HomeData());

            }

            @Override
            public void onFailed(String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                showFailedToast(message);
            }
        });
    }

    /**
     * 测试结束弹窗
     *
     * @param pef
     * @param result
     */
    public void showjieShiPop(String pef, String pefcolor, String result) {
        // Each call inflates a new popup view and stores its widgets in the fields, replacing
        // references from any earlier popup.
        View view = View.inflate(this, R.layout.pop_recordtis, null);
        cancel = (TextView) view.findViewById(R.id.cancel);
        tvscore = (TextView) view.findViewById(R.id.pop_pef);
        tvresult = (TextView) view.findViewById(R.id.pop_result);
        civ = (CircleImageView) view.findViewById(R.id.pop_civ);

        tvresult.setText(result);
        tvscore.setText(pef);

        civ.setColorFilter(Color.parseColor(pefcolor));
        // Drops the first character of pefcolor and puts "#66" in front, giving the border a
        // translucent form of the same color, e.g. "#FF0000" becomes "#66FF0000". This expects a #
        // followed by six hex digits; an eight-digit color would give ten digits and fail to
        // parse.
        char[] str = pefcolor.toCharArray();
        StringBuilder sb = new StringBuilder();
        sb.append("#66");
        for (int i = 1; i < str.length; i++) {
            sb.append(str[i]);
        }
        civ.setBorderColor(Color.parseColor(sb.toString()));
        //圆边框颜色 #66+color


        ScreenUtils.initScreen(this);
        // Width is nine tenths of the screen width, e.g. 972 px on a 1080 px screen, and the
        // height wraps the content.
        pw = new PopupWindow(view, ScreenUtils.getScreenW() * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        //popupwindow出现时屏幕半透明
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 70% opacity while the popup is showing; the dismiss listener
        // sets it back to 1.
        params.alpha = 0.7f;
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        getWindow().setAttributes(params);
        pw.setAnimationStyle(R.style.pw_anim_style2);
        // The popup is centered, then moved up by 30 dp through the negative y offset.
        pw.showAtLocation(view, Gravity.CENTER, 0, -ScreenUtils.dp2px(30));
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the listener that restores window opacity, then the
                // activity closes.
                pw.dismiss();
                finish();
            }
        });
    }

}
