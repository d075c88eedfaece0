/*
 * Shows the user's list of treatment plans fetched from the server and lets them manage it. They
 * can pull to refresh, swipe a row to delete it, tap a row to open it, add a plan through a
 * two-option picker, and toggle a server-side setting mirrored in default shared preferences under
 * "receive_treatment". loadXml creates the dialog and layout, initView sets the switch state,
 * swipe menu and picker labels, and registerListener attaches the handlers. initData runs on every
 * onResume, on pull-to-refresh and after a successful delete. The field datas is the list that row
 * clicks and deletes index into by position.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.adapter.CurePlanAdapter;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.CureList;
import com.fenrimex.team.breathe.bean.CureListDao;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CurePlanActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private CurePlanAdapter adapter;
    @BindView(R.id.listView)
    SwipeMenuListView mListView;
    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.swithButton)
    SwitchButton swithButton;

    private Dialog dialog;
    /**
     * Replaced by the server's list on each successful load and cleared on the no-data path; list
     * view positions are used directly as indexes into it.
     */
    private List<CureList> datas= new ArrayList<CureList>();

    /**
     * Picker labels; the chosen index decides the target screen, so index 0 must stay the first
     * label added.
     */
    private List<String> chooseList = new ArrayList<String>();

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        // Shared progress dialog, shown only while a switch request is pending and dismissed in
        // each of that request's callbacks.
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        setContentView( R.layout.activity_cure_plan);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        // The stored value is a string; only exactly "1" counts as on, and a missing key falls
        // back to "0", which is off.
        boolean receive_treatment =PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context)
                .getString("receive_treatment","0").equals("1") ? true : false;

        if(receive_treatment){
            swithButton.setChecked(true);
        }else{
            swithButton.setChecked(false);
        }

        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);


        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds a single delete item per row, so the click handler only ever sees menu index
            // 0; its width comes from dp2px(90), e.g. 270 px on a density 3.0 screen.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.mipmap.colse);

                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        adapter = new CurePlanAdapter(this);
        mListView.setAdapter(adapter);

        mListView.setMenuCreator(creator);
        // The order of these adds fixes the picker indexes: 0 for the first label, 1 for the
        // second.
        chooseList.add("添加商品库药品");
        chooseList.add("添加自定义药品");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes plans added or edited in the detail screens show up when
        // the user comes back.
        initData();
    }

    @Override
    protected void initData() {
        // Every callback ends the refresh animation, so the pull header stops whether this call
        // came from a pull, a resume or a delete.
        ApiServiceSupport.getInstance().getUserAction()
                .treatmentList().enqueue(new WrapperCallback<CureListDao>() {
            @Override
            public void onHttpFailed(String msg) {
                bgaRefreshLayout.endRefreshing();
                CurePlanActivity.this.showFailedToast(msg);
            }

            @Override
            public void onSuccess(CureListDao entity, Response response) {
                bgaRefreshLayout.endRefreshing();
                // datas takes the returned list so later row clicks and deletes look up the plans
                // that were just loaded.
                datas = entity.getEntity();
                adapter.adddatas(entity.getEntity());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg) {
                bgaRefreshLayout.endRefreshing();
                CurePlanActivity.this.showFailedToast(msg);
            }

            @Override
            public void onNoMoreDatas(String msg) {
                bgaRefreshLayout.endRefreshing();
                CurePlanActivity.this.showConfusingToast(msg);
                // Emptying datas here means no earlier plan can be opened or deleted by position
                // after the server reports nothing.
                datas.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void registerListener() {

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the position of the tapped swipe menu item; only item 0, delete, is
                // created.
                switch (index) {
                    case 0:
                        deleteAction(position);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });


        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OptionsPickerView<String> singlePicker=new OptionsPickerView<String>(CurePlanActivity.this);
                // The raw cast works because chooseList is created as an ArrayList.
                singlePicker.setPicker((ArrayList)chooseList);
                singlePicker.setTitle(getResources().getString(R.string.yongyao_pinglv));
                // Starts on the first label and does not wrap past the last one.
                singlePicker.setSelectOptions(0);
                singlePicker.setCyclic(false);
                singlePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1 is the chosen index into chooseList: 0 opens
                        // PlanDetailActivity, any other value PlanDiyActivity, both with no
                        // extras, unlike the row click path, which passes "data".
                        if (options1 == 0) {
                            Intent intent = new Intent(CurePlanActivity.this, PlanDetailActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CurePlanActivity.this, PlanDiyActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                singlePicker.show();

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A plan whose type is "0" goes to PlanDetailActivity and any other type to
                    // PlanDiyActivity; both get the plan under the key "data".
                    if(datas.get(position).type.equals("0")){
                        // 商品库方案
                        Intent intent =new Intent(CurePlanActivity.this,PlanDetailActivity.class);
                        Bundle bundle =new Bundle();
                        // CureList implements Serializable, so the plan goes into the bundle as is.
                        bundle.putSerializable("data" , datas.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        // 自定义方案
                        Intent intent = new Intent(CurePlanActivity.this, PlanDiyActivity.class);
                        Bundle bundle =new Bundle();

                        bundle.putSerializable("data" , datas.get(position));
                        intent.putExtras(bundle);

                        startActivity(intent);
                    }


            }
        });

        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurePlanActivity.this.onBackPressed();
            }
        });

        // The first argument to switchMessage is "1" when turned on and "0" when turned off, the
        // second is always "2"; the stored preference is written only on success, so initView
        // later reads the last value the server accepted.
        swithButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // The dialog is shown before the request and dismissed in each callback,
                    // success or failure.
                    dialog.show();
                    ApiServiceSupport.getInstance().getUserAction()
                            .switchMessage("1","2").enqueue(new WrapperCallback<None>() {
                        @Override
                        public void onHttpFailed(String msg) {
                            dialog.dismiss();
                            CurePlanActivity.this.showFailedToast(msg);
                        }

                        @Override
                        public void onSuccess(None entity, Response response) {
                            dialog.dismiss();
                            CurePlanActivity.this.showSuccessToast(entity.msg);
                            // commit writes synchronously under the same key initView reads.
                            PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).edit().
                                    putString("receive_treatment", "1").commit();
                        }

                        @Override
                        public void onFailed(String msg) {
                            dialog.dismiss();
                            CurePlanActivity.this.showFailedToast(msg);
                        }
                    });
                }else {
                    dialog.show();
                    ApiServiceSupport.getInstance().getUserAction()
                            .switchMessage("0","2").enqueue(new WrapperCallback<None>() {
                        @Override
                        public void onHttpFailed(String msg) {
                            dialog.dismiss();
                            CurePlanActivity.this.showFailedToast(msg);
                        }

                        @Override
                        public void onSuccess(None entity, Response response) {
                            dialog.dismiss();
                            CurePlanActivity.this.showSuccessToast(entity.msg);
                            PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).edit().
                                    putString("receive_treatment", "0").commit();
                        }

                        @Override
                        public void onFailed(String msg) {
                            dialog.dismiss();
                            CurePlanActivity.this.showFailedToast(msg);
                        }
                    });
                }
            }
        });
    }

    private void deleteAction(int position){
        // Deletes by the id of the plan at the swiped position; on success the whole list is
        // reloaded through initData rather than the row being removed locally, and no progress
        // dialog is shown.
        ApiServiceSupport.getInstance().getUserAction().deleltePlan(datas.get(position).id)
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String msg) {
                        CurePlanActivity.this.showFailedToast(msg);
                    }

                    @Override
                    public void onSuccess(None entity, Response response) {
                        CurePlanActivity.this.showSuccessToast(entity.msg);
                        initData();
                    }

                    @Override
                    public void onFailed(String msg) {
                        CurePlanActivity.this.showFailedToast(msg);
                    }
                });
    }

    /**
     * applyDimension multiplies dp by the display density and the cast truncates, e.g. 90 dp at
     * density 2.75 gives 247.5, stored as 247.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull reloads the full list; initData ends the refresh in each callback.
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is no load-more, so the list is never paged.
        return false;
    }
}
