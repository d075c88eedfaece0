/*
 * Shows a paged, pull-to-refresh list of doctors from the API, filtered by province and city and
 * by two multi-select tag lists. Every list fetch goes through loadDatas. Refresh and filter
 * changes pass type 1, which restarts at page 1 and replaces the rows, while load-more passes 2
 * and appends the next page. initArea and initCategory fetch the option lists into fields at
 * startup. The two checkboxes open their popups only once those lists are non-empty, and otherwise
 * ask for them again. Popup choices are stored in provice, city, zhiwei and jibing, and each later
 * fetch sends them.
 */
package com.fenrimex.team.breathe.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.adapter.DoctorAdapter;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.Area;
import com.fenrimex.team.breathe.bean.AreaDao;
import com.fenrimex.team.breathe.bean.Doctor;
import com.fenrimex.team.breathe.bean.DoctorDao;
import com.fenrimex.team.breathe.utils.ArrayToString;
import com.fenrimex.team.breathe.utils.ScreenUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * Implements the refresh delegate so that pull-down and scroll-to-bottom on bgaRefreshLayout call
 * back into this activity, which turns both into loadDatas calls.
 */
public class DoctorListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.common_noright_back)
    ImageView commonNorightBack;
    @BindView(R.id.common_noright_title)
    TextView commonNorightTitle;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.cbox_area)
    CheckBox cboxArea;
    @BindView(R.id.cbox_xuan)
    CheckBox cboxXuan;

    /**
     * Popup widgets and adapters are created again each time a popup opens, so these fields only
     * point at the most recently built popup.
     */
    private AreaAdapter areaadapter;
    private ItemAdapter itemadapter;

    private TextView tvEnsure;
    private ListView lvHead;
    private ListView lvItem;

    private TagFlowLayout tag1;
    private TagFlowLayout tag2;
    /**
     * Shared by both popups: it holds whichever of the area or filter popup was opened last, and
     * the dismiss calls act on that one.
     */
    private PopupWindow pw;
    private LinearLayout linear;
    DoctorAdapter adapter;

    /**
     * The page last requested, starting at 1. Load-more raises it before the request and the
     * failure callbacks lower it again, so it stays at the last page that loaded.
     */
    private int current_page = 1;
    /**
     * Filter values sent with every list request. They start empty and are changed only by the
     * area popup (provice, city) or the filter popup's confirm button (zhiwei, jibing).
     */
    private String provice = "";
    private String city = "";
    private String zhiwei = "";
    private String jibing = "";

    /**
     * After a fresh load this refers to the list in the response itself, so later load-more pages
     * are appended to that same list.
     */
    private List<Doctor> datas = new ArrayList<>();
    /**
     * Each Area pairs a name, used as the province, with a children list of city strings. The
     * first child of the first area acts as the reset row in the area popup.
     */
    private List<Area> areas = new ArrayList<>();
    /**
     * Loaded with the same Area type as areas. ShaiXuanPop reads entry 1 as zhiweis and entry 0 as
     * jibings, so it needs at least two entries.
     */
    private List<Area> category = new ArrayList<>();
    /**
     * Index of the row chosen in the left (area) list of the area popup, back to 0 each time the
     * popup opens on the first area. The right list's click handler reads it to find the province
     * and city.
     */
    private int head = 0;

    /**
     * Built again on each confirm tap from the positions selected in the two tag layouts.
     */
    ArrayList<String> selectzhi;
    ArrayList<String> selectji;
    /**
     * Point at the children lists of category entries. Tag positions returned by the layouts are
     * indexes into these lists.
     */
    ArrayList<String> zhiweis = new ArrayList<>();
    ArrayList<String> jibings = new ArrayList<>();

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_mingyi);
    }

    @Override
    protected void initView() {
        // bind finds the @BindView ids in the content view, so the layout must already be set by
        // setContentView.
        ButterKnife.bind(this);
        commonNorightTitle.setText(getString(R.string.mingyi_title));
    }

    @Override
    protected void initData() {
        // The refresh holder and delegate are set before the first load so that the load can end
        // the refresh state. The three requests that follow are independent, and their responses
        // may arrive in any order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(DoctorListActivity.this, true));
        bgaRefreshLayout.setDelegate(this);
        recycleView.setLayoutManager(layoutManager);
        adapter = new DoctorAdapter(this);
        recycleView.setAdapter(adapter);
        loadDatas(1);
        initArea();
        initCategory();
    }

    /**
     * type 1 means a fresh load from page 1, and any other value means the next page. For example,
     * with page 3 shown, load-more requests page 4; if that request fails, current_page goes back
     * to 3.
     */
    private void loadDatas(final int type) {
        if (type == 1) {
            current_page = 1;
        } else {
            ++current_page;
        }
        // The page number goes out as a string, together with the filter values as they stand when
        // the request is made.
        ApiServiceSupport.getInstance().getTaylorAction().DoctorList(current_page + "", zhiwei, provice, city, jibing).enqueue(new WrapperCallback<DoctorDao>() {
            @Override
            public void onHttpFailed(String message) {
                showFailedToast(message);
                // A failed next page is asked for again by the next load-more.
                if (type != 1)
                    current_page--;
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
            }

            @Override
            public void onSuccess(DoctorDao doctorDao, Response response) {
                if (type == 1) {
                    datas = doctorDao.getEntity();
                } else {
                    datas.addAll(doctorDao.getEntity());
                }
                // The adapter always gets the whole accumulated list, not only the new page.
                adapter.adData(datas);
                // Both end calls run whichever gesture started the request, so the refresh and
                // load-more indicators are always stopped.
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailed(String message) {
                showFailedToast(message);
                if (type != 1)
                    current_page--;
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
            }

            @Override
            public void onNoMoreDatas(String message) {
                super.onNoMoreDatas(message);
                showWarningToast(message);
                // When a fresh load returns nothing, the shown rows are cleared. On load-more, the
                // rows already shown stay and the empty page is asked for again next time.
                if (type == 1)
                    adapter.adData(null);
                else
                    current_page--;
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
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
        cboxArea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // If the area list has not arrived yet, it is requested again and the box is
                    // unchecked, so a later tap can open the popup. showAreaPop reads
                    // areas.get(0), so it runs only when the list is non-empty.
                    if (areas.size() == 0) {
                        initArea();
                        cboxArea.setChecked(false);
                    } else {
                        showAreaPop();
                    }
                }
            }
        });
        cboxXuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Same guard for the filter popup, which indexes category entries 0 and 1.
                    if (category.size() == 0) {
                        cboxXuan.setChecked(false);
                        initCategory();
                    } else {
                        ShaiXuanPop();
                    }
                }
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
        // Returning true leaves the layout in its loading-more state until loadDatas calls
        // endLoadingMore.
        return true;
    }

    public void initArea() {
        // On success the area list is replaced. On failure it is left as it was, so an empty list
        // makes the next checkbox tap retry.
        ApiServiceSupport.getInstance().getTaylorAction().DoctorArea().enqueue(new WrapperCallback<AreaDao>() {
            @Override
            public void onHttpFailed(String message) {
                showFailedToast(message);
            }

            @Override
            public void onSuccess(AreaDao areaDao, Response response) {
                areas = areaDao.getEntity();
            }

            @Override
            public void onFailed(String message) {
                showFailedToast(message);
            }
        });

    }

    public void initCategory() {
        // Same flow as initArea, filling category instead. An empty result keeps the filter popup
        // from opening.
        ApiServiceSupport.getInstance().getTaylorAction().DoctorCategory().enqueue(new WrapperCallback<AreaDao>() {
            @Override
            public void onHttpFailed(String message) {
                showFailedToast(message);
            }

            @Override
            public void onSuccess(AreaDao areaDao, Response response) {
                category = areaDao.getEntity();
            }

            @Override
            public void onFailed(String message) {
                showFailedToast(message);
            }
        });
    }

    /**
     * Builds a two-column popup. The left list shows area names, and the right list shows the
     * children of the area chosen on the left. It always opens on the first area, with head reset
     * to match.
     */
    public void showAreaPop() {
        View view = View.inflate(this,
                R.layout.pop_area, null);
        lvHead = (ListView) view.findViewById(R.id.lv_head);
        lvItem = (ListView) view.findViewById(R.id.lv_item);
        linear = (LinearLayout) view.findViewById(R.id.area_lin);
        areaadapter = new AreaAdapter();
        lvHead.setAdapter(areaadapter);
        itemadapter = new ItemAdapter();
        itemadapter.setDatas(areas.get(0).children);
        head = 0;
        lvItem.setAdapter(itemadapter);

        ScreenUtils.initScreen(this);
        // Spans the full width and drops 2 dp below the area checkbox.
        pw = new PopupWindow(view,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        pw.setFocusable(true);
        // A background drawable together with focusability lets a touch outside the popup dismiss
        // it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setAnimationStyle(R.style.pw_anim_style3);
        pw.showAsDropDown(cboxArea, 0, ScreenUtils.dp2px(2));
        // Every way of closing the popup comes through here (outside touch, tap on the outer
        // layout, picking a city). Unchecking the box lets the next check event open the popup
        // again.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                cboxArea.setChecked(false);
            }
        });
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
        // Records the chosen left row in head and swaps the right list to that area's children.
        lvHead.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                head = i;
                itemadapter.setDatas(areas.get(i).children);
                itemadapter.notifyDataSetChanged();
            }
        });
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The first child of the first area clears both province and city and restores the
                // default label. Any other pick sets province and city; for example, head 2 and i
                // 3 give provice = areas[2].name and city = areas[2].children[3], which also
                // becomes the checkbox text.
                if (head == 0 && i == 0) {
                    provice = "";
                    city = "";
                    cboxArea.setText(getString(R.string.mingyi_diqu));
                    loadDatas(1);
                } else {
                    provice = areas.get(head).name;
                    city = areas.get(head).children.get(i);
                    cboxArea.setText(areas.get(head).children.get(i));
                    // Either choice restarts the list from page 1 with the new area filter.
                    loadDatas(1);
                }
                pw.dismiss();
            }
        });
    }

    /**
     * Opens a full-screen popup holding two multi-select tag layouts. The confirm button turns the
     * selected tag positions back into strings and reloads the list. It needs category to hold at
     * least two entries.
     */
    public void ShaiXuanPop() {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        View view = View.inflate(this,
                R.layout.pop_shaixuan, null);
        tag1 = (TagFlowLayout) view.findViewById(R.id.tag1);
        tag2 = (TagFlowLayout) view.findViewById(R.id.tag2);
        tvEnsure = (TextView) view.findViewById(R.id.submit);
        ScreenUtils.initScreen(this);
        pw = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setAnimationStyle(R.style.pw_anim_style3);
        pw.showAsDropDown(cboxArea, 0, ScreenUtils.dp2px(2));
        // Taken fresh from category on each open, so the tag positions read on confirm match the
        // lists just shown.
        zhiweis = category.get(1).children;
        jibings = category.get(0).children;
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                cboxXuan.setChecked(false);
            }
        });
        // Each tag is a TextView inflated from R.layout.tv and showing its string.
        tag1.setAdapter(new TagAdapter<String>(zhiweis) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        tag1, false);
                tv.setText(bean);
                return tv;
            }
        });
        tag2.setAdapter(new TagAdapter<String>(jibings) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        tag1, false);
                tv.setText(bean);
                return tv;
            }
        });
        // getSelectedList returns positions, and each one is mapped back to its string; for
        // example, positions {0, 2} in tag1 give zhiweis[0] and zhiweis[2]. Both lists are joined
        // by listToString2 before a fresh load from page 1.
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectzhi = new ArrayList<String>();
                selectji = new ArrayList<String>();
                Set<Integer> selectedZhi = tag1.getSelectedList();
                Iterator<Integer> iteratorZhi = selectedZhi.iterator();
                while (iteratorZhi.hasNext()) {
                    selectzhi.add(zhiweis.get(Integer.parseInt(iteratorZhi.next().toString())));
                }
                Set<Integer> selectedJi = tag2.getSelectedList();
                Iterator<Integer> iteratorJi = selectedJi.iterator();
                while (iteratorJi.hasNext()) {
                    selectji.add(jibings.get(Integer.parseInt(iteratorJi.next().toString())));
                }
                zhiwei = ArrayToString.listToString2(selectzhi);
                jibing = ArrayToString.listToString2(selectji);
                loadDatas(1);
                pw.dismiss();
            }
        });
    }

    /**
     * Reads the activity's areas field directly, so it shows whatever list that field holds when
     * the rows are drawn.
     */
    public class AreaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return areas == null ? 0 : areas.size();
        }

        @Override
        public Object getItem(int i) {
            return areas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // The holder is stored as the row's tag, so findViewById runs only when a row view is
            // first created and recycled rows reuse it.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(DoctorListActivity.this, R.layout.item_areah, null);
                holder.tv = (TextView) view.findViewById(R.id.area_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tv.setText(areas.get(i).name);
            return view;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    /**
     * Holds a reference to one area's children list, not a copy. setDatas does not notify, so
     * callers that change the list after it is shown must call notifyDataSetChanged, as the
     * left-list click does.
     */
    public class ItemAdapter extends BaseAdapter {
        public ArrayList<String> datas;

        public void setDatas(ArrayList<String> alldata) {
            this.datas = alldata;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                // Uses the same row layout as the area list.
                view = View.inflate(DoctorListActivity.this, R.layout.item_areah, null);
                holder.tv = (TextView) view.findViewById(R.id.area_tv);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv.setText(datas.get(i));
            return view;
        }

        class ViewHolder {
            TextView tv;
        }
    }
}
