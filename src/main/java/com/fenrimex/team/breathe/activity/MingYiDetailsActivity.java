/*
 * Shows one doctor's profile. The id from the launching intent's "doctor_id" extra is sent to the
 * DoctorDetails request, and the returned entity fills the avatar, name, "depart | level" line,
 * hospital, mobile, description and a tag flow built from the good_at strings. A progress dialog
 * made in initView is shown before the request and dismissed in every callback overridden here.
 * Views are bound in initView, so it has to run after loadXml has set the layout.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.DoctorDetails;
import com.fenrimex.team.breathe.bean.DoctorDetailsDao;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Response;

public class MingYiDetailsActivity extends BaseActivity {

    @BindView(R.id.ivavatar)
    CircleImageView ivavatar;
    @BindView(R.id.tvname)
    TextView tvname;
    @BindView(R.id.tvzhiwei)
    TextView tvzhiwei;
    @BindView(R.id.tvyiyuan)
    TextView tvyiyuan;
    @BindView(R.id.tag)
    TagFlowLayout tag;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.back)
    ImageView back;
    /**
     * Replaced in getIntentData by getStringExtra, which gives null rather than this empty default
     * when the intent has no "doctor_id" extra.
     */
    private String doctor_id = "";
    /**
     * Shared between loadDatas and its callbacks; the null checks let a load proceed without a
     * dialog if initView has not created one.
     */
    private Dialog dialog;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        doctor_id = getIntent().getStringExtra("doctor_id");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_mingyidetails);
    }

    @Override
    protected void initView() {
        // Must come after setContentView in loadXml, because the bound fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
    }

    @Override
    protected void initData() {
        loadDatas();
    }

    private void loadDatas() {
        if (dialog != null)
            dialog.show();
        // The request is asynchronous; whether it fails at the transport level (onHttpFailed) or
        // with a failure result (onFailed), the dialog is closed and the message is shown.
        ApiServiceSupport.getInstance().getTaylorAction().DoctorDetails(doctor_id).enqueue(
                new WrapperCallback<DoctorDetailsDao>() {
                    @Override
                    public void onHttpFailed(String message) {
                        if (dialog != null)
                            dialog.dismiss();
                        showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(DoctorDetailsDao doctorDetailsDao, Response response) {
                        if (dialog != null)
                            dialog.dismiss();
                        // Captured as final so the tag adapter's getView can reuse it for every
                        // tag it builds.
                        final LayoutInflater mInflater = LayoutInflater.from(MingYiDetailsActivity.this);
                        DoctorDetails details = doctorDetailsDao.getEntity();
                        // If the avatar URL fails to load, Glide shows the tttt mipmap instead.
                        Glide.with(MingYiDetailsActivity.this).load(details.avatar).error(R.mipmap.tttt).into(ivavatar);
                        tvname.setText(details.user_name);
                        // Two fields are joined with a bar, e.g. depart "Respiratory" and level
                        // "Chief" give "Respiratory | Chief".
                        tvzhiwei.setText(details.depart + " | " + details.level);
                        tvyiyuan.setText(details.hospital);
                        phone.setText(details.mobile);
                        content.setText(details.description);
                        ArrayList<String> good_at = details.good_at;
                        tag.setAdapter(new TagAdapter<String>(good_at) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {

                                // Inflated against the flow layout for its layout params, with
                                // attachToRoot false so that TagFlowLayout adds the view itself;
                                // each good_at string becomes one such TextView.
                                TextView tv = (TextView) mInflater.inflate(R.layout.tv1,
                                        tag, false);
                                tv.setText(s);
                                return tv;
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        if (dialog != null)
                            dialog.dismiss();
                        showFailedToast(message);
                    }
                }
        );
    }

    @Override
    protected void registerListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
