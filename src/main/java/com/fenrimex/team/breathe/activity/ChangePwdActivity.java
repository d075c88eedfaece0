/*
 * Changes the account password. Three fields are checked locally when the confirm view is tapped,
 * then the old and new values are sent to the user API while a progress dialog is shown. On
 * success the stored "pwd" entry is removed from the default shared preferences and the screen
 * closes. Either failure path dismisses the dialog and toasts the message.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;

import retrofit2.Response;

public class ChangePwdActivity extends BaseActivity {

    @BindView(R.id.common_icon_back)
    ImageView commonIconBack;
    @BindView(R.id.common_icon_title)
    TextView commonIconTitle;
    @BindView(R.id.home_layout)
    RelativeLayout homeLayout;
    @BindView(R.id.oldpwd)
    EditText oldpwd;
    @BindView(R.id.newpwd)
    EditText newpwd;
    @BindView(R.id.ensurepwd)
    EditText ensurepwd;
    @BindView(R.id.sure)
    TextView sure;


    /**
     * Progress dialog built in initView; each callback checks it for null before dismissing it.
     */
    private Dialog dialog;
    /**
     * Default shared preferences of the application context, used here only to drop the "pwd" key
     * after a successful change.
     */
    private SharedPreferences sp;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        dialog = ProgressDialogHandle.getProgressDialog(ChangePwdActivity.this, null);
        sp = PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerListener() {
        commonIconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure; an empty field shows the
                // same warning whichever one it is. Only the exact empty string is rejected, so a
                // field holding spaces passes.
                String oldpwdString = oldpwd.getText().toString();
                if ("".equals(oldpwdString)) {
                    showWarningToast(getResources().getString(R.string.register_tis));
                    return;
                }
                String newpwdString = newpwd.getText().toString();
                if ("".equals(newpwdString)) {
                    showWarningToast(getResources().getString(R.string.register_tis));
                    return;
                }
                String ensureString = ensurepwd.getText().toString();
                if ("".equals(ensureString)) {
                    showWarningToast(getResources().getString(R.string.register_tis));
                    return;
                }
                // Exact, case-sensitive match, so "abc1" and "Abc1" fail here and show the
                // mismatch warning.
                if (!newpwdString.equals(ensureString)) {
                    showWarningToast(getResources().getString(R.string.register_tis6));
                    return;
                }
                changePwdAction();
            }
        });
    }

    private void changePwdAction() {
        if (dialog != null)
            dialog.show();
        // The field contents are read again here rather than passed in from the click handler.
        // What is sent is whatever the fields hold when this runs.
        ApiServiceSupport.getInstance().getUserAction().changepwd(oldpwd.getText().toString(), newpwd.getText().toString()).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                // The blank line does not split the statement; dismiss is still the body of this
                // if.
                if (dialog != null)

                    dialog.dismiss();
                showFailedToast(message);
            }

            @Override
            public void onSuccess(None none, Response response) {
                if (dialog != null)

                    dialog.dismiss();
                // commit writes the removal synchronously, so the stored password is gone before
                // the success toast and finish run.
                sp.edit().remove("pwd").commit();
                showSuccessToast(none.msg);
                finish();
            }

            @Override
            public void onFailed(String message) {
                if (dialog != null)

                    dialog.dismiss();
                showFailedToast(message);
            }
        });
    }
}
