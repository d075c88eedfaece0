/*
 * Shows a paged order list fetched with orderList("8", page), with pull-to-refresh, load-more, a
 * loading view and an empty-state layout. initData loads page 1, hides the loading view, and shows
 * either the list or the empty layout. Load-more advances the page and passes each new page to the
 * adapter. The page counter and noMore flag are shared by both paths: a refresh resets both, and a
 * load-more that gets no data sets noMore, so later load-more gestures are refused until the next
 * refresh.
 */
package com.fenrimex.team.breathe.activity;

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
import com.fenrimex.team.breathe.adapter.OrderBackAdapter;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.OrderListDao;
import com.fenrimex.team.breathe.utils.ToastUtils;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Response;

public class OrderBackActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;

    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.layout_no_good)
    RelativeLayout layoutNoGood;
    @BindView(R.id.loadView)
    RelativeLayout loadView;

    private int page = 1;
    private OrderBackAdapter adapter;
    /**
     * Boxed Boolean, unboxed in the load-more check. It starts false and each initData sets it
     * false again.
     */
    private Boolean noMore = false;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_order_back);
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        
        gifImageView.setImageResource(R.mipmap.num15);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);


        // The holder must be set before the layout can show its states. This activity then
        // receives both the refresh and the load-more callbacks.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);

        recycleView.setLayoutManager(layoutManager);
        adapter = new OrderBackAdapter(this);
        recycleView.setAdapter(adapter);

    }

    @Override
    protected void initData() {

        // Resetting both here lets a refresh reopen load-more after an earlier end of data.
        page = 1;
        noMore = false;
        ApiServiceSupport.getInstance().getUserAction().orderList("8", page).enqueue(new WrapperCallback<OrderListDao>() {
            @Override
            public void onHttpFailed(String message) {
                bgaRefreshLayout.endRefreshing();
                // Every outcome of the first load hides loadView. Success hides the empty layout,
                // and the three other outcomes show it.
                loadView.setVisibility(View.GONE);
                showFailedToast(message);
                layoutNoGood.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(OrderListDao orderListDao, Response response) {
                bgaRefreshLayout.endRefreshing();
                loadView.setVisibility(View.GONE);
                adapter.addData(orderListDao.getEntity());
                adapter.notifyDataSetChanged();
                layoutNoGood.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(String message) {
                loadView.setVisibility(View.GONE);
                bgaRefreshLayout.endRefreshing();
                ToastUtils.showFailedToast(message);
                layoutNoGood.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoMoreDatas(String message) {
                // Unlike the other failure callbacks, this one shows no toast. The empty layout
                // alone signals that there are no orders.
                loadView.setVisibility(View.GONE);
                bgaRefreshLayout.endRefreshing();
                layoutNoGood.setVisibility(View.VISIBLE);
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

        // Refresh is the same request as the first load, so it also resets page and noMore.
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        if (noMore){
            // nothing left to load, so the layout shows no loading-more view
            return false;
        }else{
            // page is incremented before the request and restored on failure.
            page++;
            // The callbacks end the animation through the refreshLayout parameter, which is
            // effectively final so the anonymous class can read it.
            ApiServiceSupport.getInstance().getUserAction().orderList("8",page).enqueue(new WrapperCallback<OrderListDao>() {
                @Override
                public void onHttpFailed(String message) {
                    page--;
                    ToastUtils.showFailedToast(message);
                    refreshLayout.endLoadingMore();
                }

                @Override
                public void onSuccess(OrderListDao orderListDao, Response response) {
                    refreshLayout.endLoadingMore();
                    // On success page stays advanced, loadData receives the new page's entity, and
                    // the whole list is redrawn.
                    adapter.loadData(orderListDao.getEntity());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(String message) {
                    page--;
                    ToastUtils.showFailedToast(message);
                    refreshLayout.endLoadingMore();
                }

                @Override
                public void onNoMoreDatas(String message) {
                    // page is not stepped back here, unlike in the other failures. For example,
                    // with pages 1 and 2 loaded, the request for page 3 finds no data, so page
                    // stays 3 and noMore blocks further requests until a refresh resets page to 1.
                    ToastUtils.showWarningToast(message);
                    refreshLayout.endLoadingMore();
                    // The only place noMore is set to true.
                    noMore = true;

                }

            });
        }

        // Reached only after a request is enqueued, and each of its callbacks calls
        // endLoadingMore.
        return true;
    }


}
