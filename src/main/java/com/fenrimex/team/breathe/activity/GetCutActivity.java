/*
 * Shows a pull-to-refresh list of items fetched from the server's "bnous" endpoint and lets the
 * user claim one. initView wires the refresh layout and a CutAdapter that reports clicks back to
 * this activity. initData requests the list, and pulling down calls it again. A click reads the
 * item id from the clicked view's tag and posts a claim request behind a progress dialog. Every
 * response path stops the refresh spinner and hides the loading overlay.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.adapter.CutAdapter;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.BnousDao;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Response;

public class GetCutActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_right)
    ImageView commonRight;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.loadView)
    RelativeLayout loadView;
    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    private CutAdapter adapter;
    private Dialog dialog;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_get_cut);
        // Binding right after setContentView makes the fields usable in initView.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        gifImageView.setImageResource(R.mipmap.num15);
        //垂直列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The BGANormalRefreshViewHolder takes true as its second argument, and this activity
        // receives the refresh callbacks as delegate.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this,true));
        bgaRefreshLayout.setDelegate(this);
        recycleView.setLayoutManager(layoutManager);
        adapter = new CutAdapter(this);
        // The activity is the click listener for list items. See onClick.
        adapter.addListener(this);
        recycleView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Called both for the first load and on each pull-to-refresh.
        ApiServiceSupport.getInstance().getUserAction().bnous(null).enqueue(new WrapperCallback<BnousDao>() {
            @Override
            public void onHttpFailed(String error) {
                // Each callback ends refreshing and hides the loading overlay, so neither stays
                // visible whatever the outcome.
                bgaRefreshLayout.endRefreshing();
                loadView.setVisibility(View.GONE);
                showFailedToast(error);
            }

            @Override
            public void onSuccess(BnousDao bnousDao, Response response) {
                bgaRefreshLayout.endRefreshing();
                loadView.setVisibility(View.GONE);
                // The new entity list is given to the adapter before the list is redrawn.
                adapter.addData(bnousDao.getEntity());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(String error) {
                bgaRefreshLayout.endRefreshing();
                loadView.setVisibility(View.GONE);
                showFailedToast(error);
            }

            @Override
            public void onNoMoreDatas(String info) {
                bgaRefreshLayout.endRefreshing();
                loadView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void registerListener() {
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh just repeats the initial request.
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false, so a load-more gesture starts no request here.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The id is expected as a String tag under cb_item_tag. A tag of another type would fail
        // at this cast.
        String id = (String) v.getTag(R.id.cb_item_tag);
        // The dialog is shown for the request and dismissed in each of its three outcomes.
        dialog.show();
        ApiServiceSupport.getInstance().getUserAction().getbnous(id).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String error) {
                dialog.dismiss();
                showFailedToast(error);
            }

            @Override
            public void onSuccess(None none, Response response) {
                dialog.dismiss();
                // The success text comes from the application-wide context rather than from this
                // activity.
                showSuccessToast(SampleApplicationContext.context.getResources().getString(R.string.shangpin_gouwuquan));

            }

            @Override
            public void onFailed(String error) {
                dialog.dismiss();
                showFailedToast(error);
            }
        });
    }
}
