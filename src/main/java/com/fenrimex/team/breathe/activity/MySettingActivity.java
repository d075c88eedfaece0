/*
 * Settings screen with a message-receive switch, an image-cache button and a link to the password
 * change screen. The switch state comes from the "receive_flag" preference. Each toggle sends the
 * new value to the server, writes the preference only on success, and reverts the switch without
 * an event on failure. Clearing the cache shows a progress dialog that stays up until a
 * ClearFinishEvent arrives over EventBus, which needs the activity registered between loadXml and
 * onDestroy. One progress dialog serves both the cache clear and the switch requests.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.event.ClearFinishEvent;
import com.fenrimex.team.breathe.utils.GlideCacheUtil;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class MySettingActivity extends BaseActivity {

        @BindView(R.id.common_back)
        ImageView commonBack;
        @BindView(R.id.common_title)
        TextView commonTitle;
        @BindView(R.id.swithButton)
        SwitchButton swithButton;
        @BindView(R.id.change_pwd)
        TextView changePwd;
        @BindView(R.id.cache)
        TextView cache;


        /**
         * Created in loadXml, before any listener can show it, and shared by the cache clear and
         * both switch requests.
         */
        private Dialog dialog;



    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        dialog = ProgressDialogHandle.getProgressDialog(this,null);
        setContentView(R.layout.activity_my_setting);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy. Without this registration onEvent would never
        // run and the cache dialog would stay open.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ClearFinishEvent finishEvent){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the dialog opened by the cache click, then marks the cache as empty with
                // a new label and background.
                dialog.dismiss();
                cache.setText(SampleApplicationContext.context.getResources().getString(R.string.no_cache));
                cache.setBackground(SampleApplicationContext.context.getResources().getDrawable(R.drawable.btn_cache2));
            }
        });
    }

    @Override
    protected void initView() {
        // A missing flag defaults to "1", so the switch starts on when nothing is stored. Any
        // stored value other than "1" shows it off.
        if(PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("receive_flag","1").equals("1")){
            swithButton.setChecked(true);
        }else{
            swithButton.setChecked(false);
        }
        // The initial label is the size string GlideCacheUtil computes. Only the ClearFinishEvent
        // handler changes it afterwards.
        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(SampleApplicationContext.context);
        cache.setText(cacheSize);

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

        cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only by onEvent, so this click depends on a
                // ClearFinishEvent being posted once clearing finishes.
                dialog.show();
                GlideCacheUtil.getInstance().clearImageAllCache(SampleApplicationContext.context);

            }
        });


        changePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ChangePwdActivity on top of this screen, with nothing passed in the
                // intent.
                Intent intent = new Intent(MySettingActivity.this,ChangePwdActivity.class);
                startActivity(intent);
            }
        });

       // The first argument to switchMessage matches the stored preference value: "1" turns
       // receiving on and "0" turns it off.
       swithButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    dialog.show();
                    ApiServiceSupport.getInstance().getUserAction().switchMessage("1","1").enqueue(new WrapperCallback<None>() {
                        @Override
                        public void onHttpFailed(String message) {
                            dialog.dismiss();
                            showFailedToast(message);
                            // Setting the switch back with plain setChecked would fire this
                            // listener again and send a request for the opposite state.
                            swithButton.setCheckedNoEvent(false);
                        }

                        @Override
                        public void onSuccess(None none, Response response) {
                            dialog.dismiss();
                            showSuccessToast(none.msg);
                            // The flag is stored only after the server confirms. On failure the
                            // switch goes back, sending nothing, to the old value that the stored
                            // flag keeps. commit writes synchronously.
                            PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).edit().putString("receive_flag","1").commit();
                        }

                        @Override
                        public void onFailed(String message) {
                            dialog.dismiss();
                            showFailedToast(message);
                            swithButton.setCheckedNoEvent(false);
                        }
                    });
                }else{
                    // Mirrors the on branch. On success the flag becomes "0", and on either
                    // failure the switch goes back to on; for example, a failed attempt to turn
                    // messages off leaves the switch on and the flag at "1".
                    dialog.show();
                    ApiServiceSupport.getInstance().getUserAction().switchMessage("0","1").enqueue(new WrapperCallback<None>() {
                        @Override
                        public void onHttpFailed(String message) {
                            dialog.dismiss();
                            showFailedToast(message);
                            swithButton.setCheckedNoEvent(true);
                        }

                        @Override
                        public void onSuccess(None none, Response response) {
                            dialog.dismiss();
                            showSuccessToast(none.msg);
                            PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).edit().putString("receive_flag","0").commit();
                        }

                        @Override
                        public void onFailed(String message) {
                            dialog.dismiss();
                            showFailedToast(message);
                            swithButton.setCheckedNoEvent(true);
                        }
                    });
                }
           }
       });

    }
}
