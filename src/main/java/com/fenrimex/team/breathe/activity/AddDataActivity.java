/*
 * Lets the user pick one measurement value on a ruler and hands it back to the caller as an
 * AddData event. The intent extra "type" picks the measure: 0 for PEF in L/min, or 1 for FEV1 and
 * 2 for FVC, both in L. The type sets the title, unit, prompt and ruler range. While the ruler
 * moves, tvValue shows the current value. The confirm button posts that text with the type and
 * closes the screen.
 */
package com.fenrimex.team.breathe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.event.AddData;
import com.qindachang.widget.RulerView;

import org.greenrobot.eventbus.EventBus;

public class AddDataActivity extends BaseActivity {
    @BindView(R.id.common_noright_back)
    ImageView commonNorightBack;
    @BindView(R.id.common_noright_title)
    TextView commonNorightTitle;
    @BindView(R.id.btn_ensure)
    Button btnEnsure;
    @BindView(R.id.tv_zhi)
    TextView tvZhi;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.ruler)
    RulerView ruler;
    @BindView(R.id.tv_per)
    TextView tvPer;
    private int type = 0;


    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // A missing extra defaults to 0, so the screen then works as the PEF entry.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_adddata);
    }

    @Override
    protected void initView() {
        // Binding happens here rather than in loadXml, but it must still come before the switch
        // below, which writes to the bound views.
        ButterKnife.bind(this);
        //标尺刻度
        switch (type) {
            // The first ruler argument matches the starting text put in tvValue, so the label is
            // right before the ruler is first moved. Any type other than 0 to 2 leaves the views
            // as the layout defines them.
            case 0:
                commonNorightTitle.setText("添加PEF");
                tvPer.setText("L/min");
                tvZhi.setText(getString(R.string.addPEF_qingxuanze));
                ruler.setValue(400, 50, 900, 1);
                tvValue.setText("400");
                break;
            case 1:
                commonNorightTitle.setText("添加FEV1");
                tvPer.setText("L");
                tvZhi.setText(getString(R.string.addFEV1_qingxuanze));
                ruler.setValue(5, 0, 10, 0.1f);
                tvValue.setText("5.0");
                break;
            case 2:
                commonNorightTitle.setText("添加FVC");
                tvZhi.setText(getString(R.string.addFVC_qingxuanze));
                tvPer.setText("L");
                ruler.setValue(5, 0, 10, 0.1f);
                tvValue.setText("5.0");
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
        ruler.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            // The int cast truncates PEF values, so 399.7 would show as 399.
            @Override
            public void onValueChange(float value) {
                // PEF steps by whole units; FEV1 and FVC step by 0.1 and keep that one decimal, so
                // 4.9 is shown as "4.9".
                tvValue.setText(type == 0 ? "" + (int) value : "" + Math.round(value * 10) / 10f);
            }
        });
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is sent as the displayed text, not the ruler float, so the receiver
                // gets exactly what was shown; AddRecordActivity subscribes and uses type 0.
                EventBus.getDefault().post(new AddData(type, tvValue.getText().toString()));
                finish();
            }
        });

    }

}
