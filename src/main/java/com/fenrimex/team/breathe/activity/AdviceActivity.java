/*
 * Collects a free-text suggestion and sends it to the server when the title bar's right-hand
 * button is tapped. The submit listener refuses empty input and shows the progress dialog built in
 * initView; every callback of the advice call dismisses it. On success the server's message is
 * shown and the screen closes. There is nothing to load, so getIntentData and initData are empty.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;

import retrofit2.Response;

public class AdviceActivity extends BaseActivity {
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_right)
    TextView commonRight;
    @BindView(R.id.advise)
    EditText advise;
    /**
     * Created once in initView and reused for every submit.
     */
    private Dialog dialog;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_advice);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerListener() {
        commonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty text is refused; text made only of spaces is still sent.
                if (advise.getText().toString().equals("")) {
                    showConfusingToast(getResources().getString(R.string.advice_toast));
                } else {
                    dialog.show();
                    // The text is sent with the fixed second argument "2". On failure the screen
                    // stays open with the text in place, so it can be sent again.
                    ApiServiceSupport.getInstance().getUserAction().advice(advise.getText().toString(), "2").enqueue(new WrapperCallback<None>() {
                        @Override
                        public void onHttpFailed(String message) {
                            dialog.dismiss();
                            showFailedToast(message);
                        }

                        @Override
                        public void onSuccess(None none, Response response) {
                            dialog.dismiss();
                            // none.msg is the server's reply text, shown as the success toast
                            // before the screen closes.
                            showSuccessToast(none.msg);
                            finish();
                        }

                        @Override
                        public void onFailed(String message) {
                            dialog.dismiss();
                            showFailedToast(message);
                        }
                    });
                }
            }
        });
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
