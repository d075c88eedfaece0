/*
 * Shows a pull-to-refresh list of reports fetched from CheckList and feeds each response's entity
 * to ReportAdapter. initData sets up the refresh layout, layout manager and adapter, then triggers
 * the first load, which shows the progress dialog. A pull sets the dialog field to null before
 * reloading, so from then on every dialog call in loadDatas is skipped and only the refresh header
 * shows progress. Each callback ends the refresh animation whatever the result. The right header
 * button opens WeekReportActivity.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.adapter.ReportAdapter;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.ReportListDao;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;

import retrofit2.Response;

public class ReportActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    private Dialog dialog;
    private ReportAdapter adapter;
    @Override
    protected void getIntentData(Bundle bundle) {

    }

    @Override
    protected void loadXml() {

        setContentView(R.layout.activity_report);

    }

    @Override
    protected void initView() {
        // Binding happens here rather than in loadXml, so the views exist only once initView has
        // run.
        ButterKnife.bind(this);
        dialog= ProgressDialogHandle.getProgressDialog(this, null);


    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The false flag is passed to the normal refresh header; the delegate set next receives
        // the pull and load-more events.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, false));
        bgaRefreshLayout.setDelegate(this);
        recycleView.setLayoutManager(layoutManager);
        adapter = new ReportAdapter(this);
        recycleView.setAdapter(adapter);
        // The argument is not read by loadDatas, which always requests the same list.
        loadDatas(0);
    }

    private void loadDatas(int type) {
        // The null check matters after a pull, when the dialog field has been cleared.
        if (dialog != null) {
            dialog.show();
        }
        ApiServiceSupport.getInstance().getTaylorAction().CheckList().enqueue(new WrapperCallback<ReportListDao>() {
            @Override
            public void onHttpFailed(String e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                showFailedToast(e);
                bgaRefreshLayout.endRefreshing();

            }


            @Override
            public void onSuccess(ReportListDao entity, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Ends the pull animation before handing the list to the adapter; the dialog and
                // animation are closed on the failure paths too.
                bgaRefreshLayout.endRefreshing();
                adapter.adData(entity.getEntity());
            }

            @Override
            public void onFailed(String error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                showFailedToast(error);
                bgaRefreshLayout.endRefreshing();

            }

            @Override
            public void onNoMoreDatas(String e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Runs the base callback's own handling before showing the message as a warning
                // instead of an error.
                super.onNoMoreDatas(e);
                showWarningToast(e);
                bgaRefreshLayout.endRefreshing();
            }
        });
    }

    @Override
    protected void registerListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportActivity.this,WeekReportActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Dropping the dialog makes every later load, including further pulls, run without the
        // progress dialog.
        dialog = null;
        loadDatas(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false means no load-more request is started, so the list only ever shows the
        // result of the latest full load.
        return false;
    }
}
