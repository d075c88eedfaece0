/*
 * Shop home screen: an ad banner, a list of categories, and a three-column grid with the goods of
 * the selected category. One category request supplies all of it. That request runs when the view
 * is built if the user is logged in, and again on each pull-down refresh. The response refills the
 * banner's image list and the category names in place. The field selector ties the checked list
 * row, the grid contents and the empty marker together. Pull-down refresh works only while the app
 * bar is fully expanded.
 */
package com.fenrimex.team.breathe.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.activity.GetCutActivity;
import com.fenrimex.team.breathe.activity.GoodDetailActivity;
import com.fenrimex.team.breathe.activity.WebActivity;
import com.fenrimex.team.breathe.adapter.GoodListAdapter;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.bean.Market;
import com.fenrimex.team.breathe.bean.MarketDao;
import com.fenrimex.team.breathe.event.LogoutEvent;
import com.fenrimex.team.breathe.utils.ToastUtils;
import com.fenrimex.team.breathe.view.AppBarStateChangeListener;
import com.fenrimex.team.breathe.view.NetworkImageHolderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Response;

public class MarketFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.listView1)
    ListView listView;
    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.cut)
    TextView cut;
    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.loadView)
    RelativeLayout loadView;
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.CoordinatorLayout)
    CoordinatorLayout CoordinatorLayout;
    /**
     * Adapter for the category list; it reads categoryDatas and selector.
     */
    private DivideAdapter adapter;
    /**
     * Index of the selected category. List clicks set it, a reload resets it to 0 when it is out
     * of range, and each list row compares itself against it to set its check box.
     */
    private int selector = 0;
    /**
     * Ad image URLs. This list object is given to the banner once, so reloads clear and refill it
     * rather than replace it.
     */
    private ArrayList<String> AdDatas = new ArrayList<>();
    /**
     * Category names shown by DivideAdapter. They are kept in the same order as categoryData, so a
     * row index finds its category.
     */
    private ArrayList<String> categoryDatas = new ArrayList<>();
    /**
     * Raw ads and categories from the last successful load. The click handlers index them by
     * banner position and list row.
     */
    private List<Market.AD> ads = new ArrayList<>();
    private List<Market.Category> categoryData = new ArrayList<>();
    private GoodListAdapter girdAdapter;
    /**
     * Default preferences, read for the "is_login" flag.
     */
    private SharedPreferences sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_market, null);
        ButterKnife.bind(this, view);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
       gifImageView.setImageResource(R.mipmap.num15);

        // The banner starts with the empty AdDatas list and shows images only after a load fills
        // it. It turns to the next page every 3000 ms.
        banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, AdDatas).setPageIndicator(new int[]{R.mipmap.dot_light, R.mipmap.dot_white}).startTurning(3000);

        // Only the EXPANDED state enables pull-down refresh; COLLAPSED and any in-between state
        // disable it, so a pull while the bar is partly scrolled does not start a refresh.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.e("STATE", state.name());
                if (state == State.EXPANDED) {
                    //展开状态
                    bgaRefreshLayout.setPullDownRefreshEnable(true);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    bgaRefreshLayout.setPullDownRefreshEnable(false);
                } else {
                    //中间状态
                    bgaRefreshLayout.setPullDownRefreshEnable(false);
                }
            }
        });

        adapter = new DivideAdapter();
        listView.setAdapter(adapter);
        // Three goods per row in the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // 为下拉刷新布局设置刷新视图
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), false));
        // With this fragment as delegate, a pull-down calls onBGARefreshLayoutBeginRefreshing.
        bgaRefreshLayout.setDelegate(this);
        recycleView.setLayoutManager(layoutManager);
        girdAdapter = new GoodListAdapter(getActivity());
        recycleView.setAdapter(girdAdapter);
        // When logged out, a LogoutEvent is posted and no request is made, so loadView keeps its
        // state, because only the request callbacks hide it. Listeners are attached in both cases.
        if (!sp.getBoolean("is_login", false)) {
            EventBus.getDefault().post(new LogoutEvent());
        } else {
            initDatas();
        }
        initListener();
        return view;
    }

    private void initDatas() {
        // Requests categories with two empty arguments. Each of the three outcomes ends any
        // running refresh and hides loadView, so neither the refresh header nor the loading view
        // stays up after a failure.
        ApiServiceSupport.getInstance().getUserAction().category("", "").enqueue(new WrapperCallback<MarketDao>() {
                                                                                     @Override
                                                                                     public void onHttpFailed(String message) {
                                                                                         bgaRefreshLayout.endRefreshing();
                                                                                         loadView.setVisibility(View.GONE);
                                                                                         ToastUtils.showFailedToast(message);
                                                                                     }

                                                                                     @Override
                                                                                     public void onSuccess(MarketDao marketDao, Response response) {
                                                                                         bgaRefreshLayout.endRefreshing();
                                                                                         loadView.setVisibility(View.GONE);
                                                                                         // The entity lists are kept by reference for the
                                                                                         // click handlers. AdDatas and categoryDatas are
                                                                                         // cleared and refilled in place instead, because the
                                                                                         // banner and the list adapter hold those same list
                                                                                         // objects.
                                                                                         ads = marketDao.getEntity().ad;
                                                                                         categoryData = marketDao.getEntity().category;
                                                                                         AdDatas.clear();
                                                                                         categoryDatas.clear();

                                                                                         for (Market.AD ad : marketDao.getEntity().ad) {
                                                                                             AdDatas.add(ad.img);
                                                                                         }
                                                                                         // The banner reads AdDatas directly, so it is
                                                                                         // notified only after the list is refilled.
                                                                                         banner.notifyDataSetChanged();
                                                                                         for (Market.Category category : marketDao.getEntity().category) {
                                                                                             categoryDatas.add(category.name);
                                                                                         }
                                                                                         // Redraws the list; the checked row is the one whose
                                                                                         // index equals selector.
                                                                                         adapter.notifyDataSetChanged();
                                                                                         // With no categories, the grid is left as it was. A shorter list than before
                                                                                         // starts again from its first category.
                                                                                         if (marketDao.getEntity().category.size() > 0) {
                                                                                             // Example: selector 4 against a new list of 3
                                                                                             // categories fails this bound and becomes 0.
                                                                                             if (selector >= marketDao.getEntity().category.size()) {
                                                                                                 selector = 0;
                                                                                             }
                                                                                             //判断商品列表是否为空
                                                                                             if (marketDao.getEntity().category.get(selector).children.size() == 0) {
                                                                                                 empty.setVisibility(View.VISIBLE);
                                                                                             } else {
                                                                                                 empty.setVisibility(View.GONE);
                                                                                             }
                                                                                             // The grid gets the selected category's goods; the
                                                                                             // empty view was just set from the size of the same
                                                                                             // list.
                                                                                             girdAdapter.addData(marketDao.getEntity().category.get(selector).children);
                                                                                             girdAdapter.notifyDataSetChanged();
                                                                                         }
                                                                                     }

                                                                                     @Override
                                                                                     public void onFailed(String message) {
                                                                                         bgaRefreshLayout.endRefreshing();
                                                                                         loadView.setVisibility(View.GONE);
                                                                                         ToastUtils.showFailedToast(message);
                                                                                     }
                                                                                 }
        );

    }


    private void initListener() {

        // A row tap makes that row the selection. The list redraws to move the check mark, the
        // empty view follows the category's goods count, and the grid gets that category's goods.
        // The handler indexes categoryData, which matches the row order because both lists are
        // filled from the same response in the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selector = position;
                adapter.notifyDataSetChanged();
                empty.setVisibility(categoryData.get(position).children.size() == 0 ? View.VISIBLE : View.GONE);
                girdAdapter.addData(categoryData.get(position).children);
                girdAdapter.notifyDataSetChanged();
            }
        });

        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens GetCutActivity with no extras.
                Intent intent = new Intent(getContext(), GetCutActivity.class);
                startActivity(intent);
            }
        });

        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // goods_id must parse as an integer. Above 0, the tap opens the product page with
                // the id, as a string, under "id". Otherwise a non-empty url opens WebActivity
                // with a fixed title. With neither, the tap does nothing. Example: goods_id "0"
                // with a url set opens the web page.
                if (Integer.parseInt(ads.get(position).goods_id) > 0) {
                    Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                    intent.putExtra("id", ads.get(position).goods_id);
                    startActivity(intent);
                } else if (!ads.get(position).url.equals("")) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", ads.get(position).url);
                    intent.putExtra("title", "商品推广");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down reloads everything; the callbacks in initDatas end the refresh.
        initDatas();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // No paging is done, so every load-more request gets false.
        return false;
    }

    /**
     * One CheckBox row per name in categoryDatas; only the row at selector is checked.
     */
    public class DivideAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categoryDatas == null ? 0 : categoryDatas.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the name; the click handler uses the row
            // position with categoryData instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled. A new row keeps its CheckBox in a ViewHolder stored as the view's
            // tag, and a reused row gets it back from that tag without a lookup.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.item_divide_list, null);
                holder = new ViewHolder();
                holder.cBox = (CheckBox) view.findViewById(R.id.item_divide_cbox);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.cBox.setText(categoryDatas.get(i));
            // Both branches are needed because a recycled row may still be checked from the row it
            // showed before.
            if (selector == i) {
                holder.cBox.setChecked(true);
            } else {
                holder.cBox.setChecked(false);
            }
            return view;
        }

        /**
         * Holds a row's CheckBox so getView finds it through the view tag.
         */
        class ViewHolder {
            CheckBox cBox;

        }
    }
}
