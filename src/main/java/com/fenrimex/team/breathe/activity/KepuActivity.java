/*
 * Shows a paged list of articles in a RecyclerView, with pull-to-refresh and load-more. loadDatas
 * handles three kinds of load. The first load shows a progress dialog, a pull-down refresh resets
 * paging and the stime cursor, and a load-more asks for the next page and appends it. Each
 * successful reply's stime is kept and sent with the next request, and every outcome ends the
 * refresh layout's spinner.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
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
import com.fenrimex.team.breathe.adapter.KepuAdapter;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.Kepu;
import com.fenrimex.team.breathe.bean.KepuDao;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;

import java.util.ArrayList;

import retrofit2.Response;

public class KepuActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.common_noright_back)
    ImageView commonNorightBack;
    @BindView(R.id.common_noright_title)
    TextView commonNorightTitle;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    private Dialog dialog;
    private KepuAdapter adapter;
    /**
     * The page number sent with each request. It is reset to 1 on the first load and on refresh.
     */
    private int page = 1;
    /**
     * The value returned by the last successful reply, passed back on the next request. It is
     * emptied on refresh.
     */
    private String stime = "";
    private ArrayList<Kepu.KepuList> datas = new ArrayList<>();

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_kepu);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        commonNorightTitle.setText(getString(R.string.kepu_title));
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The activity itself receives the pull and load-more callbacks, which call loadDatas with
        // 1 and 2.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);
        recycleView.setLayoutManager(layoutManager);
        adapter = new KepuAdapter(this);
        recycleView.setAdapter(adapter);
        loadDatas(0);
    }

    // type: 0 首次加载, 1 下拉刷新, 2 加载更多
    private void loadDatas(final int type) {
        // Type 0 keeps whatever stime already holds, while type 1 empties it.
        if (type == 0) {
            if (dialog != null) {
                dialog.show();
            }
            page = 1;
        } else if (type == 1) {
            stime = "";
            page = 1;
        } else {
            // Incremented before the request is made, and taken back when no page comes. For
            // example, the second load-more after a first load asks for page 3.
            page++;
        }
        ApiServiceSupport.getInstance().getTaylorAction().UserArticle(page + "", "2", stime).enqueue(new WrapperCallback<KepuDao>() {
            @Override
            public void onHttpFailed(String message) {
                // The dialog is shown only for the first load, so only that case dismisses it
                // here.
                if (type == 0) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                if (type == 2) {
                    page--;
                }
                showFailedToast(message);
                bgaRefreshLayout.endRefreshing();
            }

            @Override
            public void onSuccess(KepuDao kepuDao, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Load-more appends the new page. The first load and refresh replace the whole
                // list with the reply's list.
                if (type == 2) {
                    datas.addAll(kepuDao.getEntity().list);
                } else {
                    datas = kepuDao.getEntity().list;
                }
                stime = kepuDao.getEntity().stime;
                // The full accumulated list is handed to the adapter each time, not just the new
                // page.
                adapter.adData(datas);
                bgaRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailed(String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (type == 2) {
                    page--;
                }
                showFailedToast(message);
                bgaRefreshLayout.endRefreshing();
            }

            @Override
            public void onNoMoreDatas(String message) {
                super.onNoMoreDatas(message);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (type == 2) {
                    page--;
                }
                showWarningToast(message);
                bgaRefreshLayout.endRefreshing();
            }
        });
    }


    @Override
    protected void registerListener() {
        commonNorightBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadDatas(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadDatas(2);
        return false;
    }
}
