/*
 * Shows a service menu of five text entries, each opening its own activity. Four of the entries
 * first check the "is_login" flag in the default shared preferences, treating a missing flag as
 * logged out. When the flag is false they call DialogLogin.loginAction instead; the KepuActivity
 * entry opens with no check.
 */
package com.fenrimex.team.breathe.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.activity.CheckSelfActivity;
import com.fenrimex.team.breathe.activity.CurePlanActivity;
import com.fenrimex.team.breathe.activity.DoctorListActivity;
import com.fenrimex.team.breathe.activity.KepuActivity;
import com.fenrimex.team.breathe.activity.RiZhiActivity;
import com.fenrimex.team.breathe.utils.DialogLogin;

public class ServiceFragment extends Fragment {


    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.tv_fangan)
    TextView tvFangan;
    @BindView(R.id.tv_rizhi)
    TextView tvRizhi;
    @BindView(R.id.tv_zhishi)
    TextView tvZhishi;
    @BindView(R.id.tv_tuijian)
    TextView tvTuijian;

    /**
     * Kept for the life of the view, with "is_login" read from it on every click, so a login made
     * after the view was created takes effect without rebuilding it.
     */
    private SharedPreferences sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_service, null);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ButterKnife.bind(this, view);
        // Listeners are set only after ButterKnife.bind, because the view fields are null until
        // then.
        registerListener();
        return view;
    }

    /**
     * Check, log, recommend and plan all use the same gate: without the login flag, the login
     * dialog is shown and no activity starts.
     */
    private void registerListener() {
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sp.getBoolean("is_login", false)) {
                    DialogLogin.loginAction(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), CheckSelfActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The knowledge entry is the only item open to logged-out users.
        tvZhishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), KepuActivity.class);
                startActivity(intent);
            }
        });
        tvRizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sp.getBoolean("is_login", false)) {
                    DialogLogin.loginAction(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), RiZhiActivity.class);
                    startActivity(intent);
                }
            }
        });
        tvTuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sp.getBoolean("is_login", false)) {
                    DialogLogin.loginAction(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), DoctorListActivity.class);
                    startActivity(intent);
                }
            }
        });
        tvFangan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean("is_login", false)) {
                    DialogLogin.loginAction(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), CurePlanActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
