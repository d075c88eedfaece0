/*
 * Sends a message to a typed phone number through the user API and reports the result as a toast.
 * The send button refuses an empty field, and otherwise shows a progress dialog that each callback
 * closes. Views are bound in loadXml right after the layout is set, so initView and the listeners
 * can use them. A contact icon opens a contact-picking screen, and the back icon hides the
 * keyboard before leaving.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.SendMessageDao;
import com.fenrimex.team.breathe.contact.PickContactActivity;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;

import retrofit2.Response;

public class SendMessageActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.sure)
    TextView sure;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.lianxi)
    ImageView lianxi;
    private InputMethodManager inputMethodManager;
    private Dialog dialog;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_send_message);
        // Binding needs the layout already set, because it looks views up in the inflated content.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        dialog = ProgressDialogHandle.getProgressDialog(this,null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(view);
                onBackPressed();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact empty string is rejected; a field holding just spaces is sent as
                // typed.
                if(phone.getText().toString().equals("")){
                    showConfusingToast(SampleApplicationContext.context.getString(R.string.phone_toast));
                }else{
                    if(dialog!=null){
                        dialog.show();
                    }
                    ApiServiceSupport.getInstance().getUserAction().sendMessage(phone.getText().toString()).enqueue(new WrapperCallback<SendMessageDao>() {
                        @Override
                        public void onHttpFailed(String message) {
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                            showFailedToast(message);
                        }

                        @Override
                        public void onSuccess(SendMessageDao sendMessageDao, Response response) {
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                            showSuccessToast("信息发送成功");
                        }

                        @Override
                        public void onFailed(String message) {
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                            showFailedToast(message);
                        }

                        // The callback for no more data also counts as a success and shows the
                        // same message as onSuccess.
                        @Override
                        public void onNoMoreDatas(String message) {
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                            showSuccessToast("信息发送成功");
                        }

                    });
                }
            }
        });
        lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is started without a request for a result, so nothing here fills the
                // phone field from it.
                Intent intent = new Intent(SendMessageActivity.this, PickContactActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Closes the soft keyboard attached to the window of the given view; the back button passes
     * the view that was clicked.
     */
    protected void hideSoftKeyboard(@Nullable View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
