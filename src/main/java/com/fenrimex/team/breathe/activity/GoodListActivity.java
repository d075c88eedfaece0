/*
 * Shows a paged two-column grid of goods for one category id passed in the intent, with
 * pull-to-refresh and load-more through BGARefreshLayout. A refresh calls initData, which restarts
 * at page 1 and clears the end flag. Load-more raises the page, requests it, and rolls the page
 * back if the request fails. Both paths send the stime value taken from the previous response and
 * store the new one. On each resume the shopping-cart count is fetched into the badge. The badge's
 * visibility, along with the cart button's, is set once in initView from a stored preference.
 */
package com.fenrimex.team.breathe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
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
import com.fenrimex.team.breathe.adapter.GoodGridAdapter;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.GoodList;
import com.fenrimex.team.breathe.bean.GoodListDao;
import com.fenrimex.team.breathe.bean.ShopCount;
import com.fenrimex.team.breathe.bean.ShopCountDao;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Response;

public class GoodListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Category id read from the intent extra "id", null if the extra is absent, and passed as is
     * to every goodList request.
     */
    private String id;
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_right)
    ImageView commonRight;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.loadView)
    RelativeLayout loadView;
    @BindView(R.id.count)
    TextView count;
    /**
     * Number of the last requested page, which is 1 after a refresh.
     */
    private int page = 1;
    /**
     * True means the server returned an empty page, which blocks load-more until the next refresh.
     */
    private Boolean noMoreData = false;

    private GoodGridAdapter adapter;
    /**
     * Value echoed from the latest goodList response and sent with the next request. initData does
     * not reset it, so a refresh carries over the last value.
     */
    private String stime;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
    }


    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_good_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiServiceSupport.getInstance().getUserAction().shopCount().enqueue(new WrapperCallback<ShopCountDao>() {
            @Override
            public void onHttpFailed(String errorMsg) {

            }

            @Override
            public void onSuccess(ShopCountDao result, Response response) {
                ShopCount entity = result.getEntity();
                // Only the success path writes the badge; the empty failure handlers leave the
                // previous count shown.
                count.setText(entity.number);
            }

            @Override
            public void onFailed(String dataError) {

            }
        });
    }

    @Override
    protected void initView() {
        gifImageView.setImageResource(R.mipmap.num15);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);
        recycleView.setLayoutManager(layoutManager);
        adapter = new GoodGridAdapter(this);
        recycleView.setAdapter(adapter);
        // A stored "shop" value of "0" hides the cart button and badge. A missing key reads as
        // "1", so both stay visible, as they do for any other value.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("shop", "1").equals("0")) {
            commonRight.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
        } else {
            commonRight.setVisibility(View.VISIBLE);
            count.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Resetting both fields here re-enables load-more after an empty page had set noMoreData.
        page = 1;
        noMoreData = false;
        ApiServiceSupport.getInstance().getUserAction().goodList(id, null, page, stime).enqueue(new WrapperCallback<GoodListDao>() {
            @Override
            public void onHttpFailed(String errorMsg) {
                bgaRefreshLayout.endRefreshing();
                loadView.setVisibility(View.GONE);
                showFailedToast(errorMsg);
            }

            @Override
            public void onSuccess(GoodListDao result, Response response) {
                // Every outcome of this request ends the refresh animation and hides the loading
                // overlay, so none of the four callbacks leaves the spinner running.
                bgaRefreshLayout.endRefreshing();
                loadView.setVisibility(View.GONE);
                stime = result.getEntity().stime;
                // The first page goes through addData, while later pages go through loadData.
                adapter.addData(result.getEntity().goods);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String dataError) {
                bgaRefreshLayout.endRefreshing();
                loadView.setVisibility(View.GONE);
                showFailedToast(dataError);
            }

            @Override
            public void onNoMoreDatas(String no_more_datas) {
                bgaRefreshLayout.endRefreshing();
                loadView.setVisibility(View.GONE);
                showFailedToast(no_more_datas);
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
        // Opens the cart screen. This button is hidden when the shop preference is "0".
        commonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodListActivity.this,ShoppingCarActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout that no load-more was started. The true below
        // means one is running until endLoadingMore is called in a callback.
        if (noMoreData) {
            return false;
        }
        // The page is incremented before the request and taken back on failure. For example, after
        // a refresh, the first load-more asks for page 2.
        page++;
        ApiServiceSupport.getInstance().getUserAction().goodList(id, null, page, stime).enqueue(new WrapperCallback<GoodListDao>() {
            @Override
            public void onHttpFailed(String errorMsg) {
                // Undo the increment so the same page is asked for on the next attempt. For
                // example, a failed request for page 3 leaves page at 2.
                page--;
                bgaRefreshLayout.endLoadingMore();
                showFailedToast(errorMsg);
            }

            @Override
            public void onSuccess(GoodListDao result, Response response) {
                bgaRefreshLayout.endLoadingMore();
                // Stored before the empty check, so even the final empty page updates stime.
                stime = result.getEntity().stime;
                adapter.loadData(result.getEntity().goods);
                adapter.notifyDataSetChanged();
                // An empty result is the end marker. It shows a toast and sets noMoreData to true
                // to stop further paging.
                if (result.getEntity().goods.size() == 0) {
                    showConfusingToast("没有更多数据了");
                    noMoreData = true;
                }
            }

            @Override
            public void onFailed(String dataError) {
                page--;
                bgaRefreshLayout.endLoadingMore();
                showFailedToast(dataError);
            }
        });
        return true;
    }
}
