/*
 * Lists the Bnous coupons of one type fetched from the server, and loads them lazily once the view
 * is built and the fragment is visible. onCreateView reads the "type" and "flag" arguments, wires
 * the refresh layout and adapter, sets isPrepared and calls lazyLoad. lazyLoad runs initData only
 * when the fragment is prepared, visible and not yet loaded. Every request callback hides
 * loadView, sets mHasLoadedOnce and ends refreshing. Tapping a coupon compares flag with the
 * coupon's total, and when flag is larger it posts a BonusEvent and closes the activity.
 */
package com.fenrimex.team.breathe.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.adapter.BonusAdapter;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseFragment;
import com.fenrimex.team.breathe.bean.Bnous;
import com.fenrimex.team.breathe.bean.BnousDao;
import com.fenrimex.team.breathe.event.BonusEvent;
import com.fenrimex.team.breathe.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Response;

public class BonusFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.loadView)
    RelativeLayout loadView;
    /**
     * Sent as the query parameter in initData and passed to the adapter; a missing "type" argument
     * reads as 0.
     */
    private int type;
    /**
     * Set true by every callback so lazyLoad does not fetch again; cleared in onDestroyView so a
     * rebuilt view loads anew.
     */
    private boolean mHasLoadedOnce;
    /**
     * Stays false until the views are bound, so an earlier lazyLoad call returns without touching
     * null views.
     */
    private boolean isPrepared;
    private BonusAdapter adapter;
    /**
     * Amount parsed as a double in onClick and compared with each coupon's total.
     */
    private String flag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_bonus, null);
        ButterKnife.bind(this, view);

        // Requires an arguments bundle; getArguments() returning null would throw here.
        type = getArguments().getInt("type");
        flag = getArguments().getString("flag");
        if (flag != null) {
            Log.e("flag", flag);
        }

        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), false));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        bgaRefreshLayout.setDelegate(this);
        gifImageView.setImageResource(R.mipmap.num15);
        adapter = new BonusAdapter(getActivity(), type, flag);
        // onClick expects each clicked view to carry its Bnous under the R.id.cb_item_tag tag.
        adapter.addListener(this);
        recyclerView.setAdapter(adapter);
        // Set before lazyLoad so that this first call can fetch if the fragment is already
        // visible.
        isPrepared = true;
        lazyLoad();
        return view;
    }


    @Override
    protected void lazyLoad() {
        Log.e("isPrepared", String.valueOf(isPrepared));
        Log.e("isVisible", String.valueOf(isVisible));
        Log.e("mHasLoadedOnce", String.valueOf(mHasLoadedOnce));
        // Any one guard is enough to skip: views not bound, inherited isVisible false, or data
        // already loaded.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        } else {
            initData();
        }

    }

    @Override
    public void onDestroyView() {
        mHasLoadedOnce = false;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 查询优惠卷
     */
    private void initData() {
        // Type is sent as text, so type 2 becomes "2".
        ApiServiceSupport.getInstance()
                .getUserAction()
                .bnous(String.valueOf(type))
                .enqueue(new WrapperCallback<BnousDao>() {
                    @Override
                    public void onHttpFailed(String msg) {
                        loadView.setVisibility(View.GONE);
                        mHasLoadedOnce = true;
                        // Stops the pull-down indicator on failure as well, so it does not spin
                        // forever.
                        bgaRefreshLayout.endRefreshing();
                        ToastUtils.showFailedToast(msg);
                    }

                    @Override
                    public void onSuccess(BnousDao bnousDao, Response response) {
                        loadView.setVisibility(View.GONE);
                        adapter.addData(bnousDao.getEntity());
                        // Redraws the whole list after the adapter receives the returned entity
                        // list.
                        adapter.notifyDataSetChanged();
                        mHasLoadedOnce = true;
                        bgaRefreshLayout.endRefreshing();
                    }

                    @Override
                    public void onFailed(String msg) {
                        loadView.setVisibility(View.GONE);
                        mHasLoadedOnce = true;
                        bgaRefreshLayout.endRefreshing();
                        ToastUtils.showFailedToast(msg);
                    }

                    @Override
                    public void onNoMoreDatas(String msg) {
                        // An empty result shows a warning toast rather than a failure toast.
                        loadView.setVisibility(View.GONE);
                        mHasLoadedOnce = true;
                        bgaRefreshLayout.endRefreshing();
                        ToastUtils.showWarningToast(msg);
                    }
                });

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh calls initData directly and bypasses the mHasLoadedOnce guard.
        initData();
    }

    /**
     * 加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means load-more never starts, so the single query supplies every coupon.
        return false;
    }

    @Override
    public void onClick(View v) {
        Bnous item = (Bnous) v.getTag(R.id.cb_item_tag);
        // With flag "50" and total "100", 50 <= 100 shows the failure toast; with flag "120" the
        // coupon is posted.
        if (Double.parseDouble(flag) <= Double.parseDouble(item.total)) {
            ToastUtils.showFailedToast("未到达使用优惠券的标准");
        } else {
            // The event is posted before finish() so subscribers receive the chosen coupon as the
            // screen closes.
            EventBus.getDefault().post(new BonusEvent(item));
            getActivity().finish();
        }
    }
}
