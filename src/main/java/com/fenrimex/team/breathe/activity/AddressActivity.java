/*
 * Shows the user's saved addresses in a pull-to-refresh list and lets each row be deleted, made
 * the default, edited or, when the boolean extra "flag" is set, chosen. Every list load goes
 * through initData. It runs on each resume, on pull-down, and after a successful delete or default
 * change. It fills both the adapter and the data field, so a row's position indexes into data. Row
 * buttons report back through this activity's onClick, which reads the row position from the view
 * tag. Choosing a row posts an AddressEvent on EventBus and closes the screen.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.adapter.AddressListAdapter;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.AddressList;
import com.fenrimex.team.breathe.bean.AddressListDao;
import com.fenrimex.team.breathe.event.AddressEvent;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Response;

public class AddressActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.addAddress)
    TextView addAddress;
    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.loadView)
    RelativeLayout loadView;
    @BindView(R.id.noAddress)
    LinearLayout noAddress;
    /**
     * Built once in initView with this activity as its click listener, so the row buttons land in
     * onClick below.
     */
    private AddressListAdapter adapter;
    /**
     * One shared progress dialog, shown before the delete and default-address requests and
     * dismissed in each of their callbacks.
     */
    private Dialog dialog;
    /**
     * Read from the boolean extra "flag", which defaults to false; onClick's row branch acts only
     * when it is true.
     */
    private Boolean flag;
    /**
     * The last list handed to the adapter; onClick looks rows up here by position, so it has to be
     * replaced whenever the adapter's list is.
     */
    private List<AddressList> data;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        flag = getIntent().getBooleanExtra("flag", false);
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_address);
        // ButterKnife.bind must come after setContentView, because the binding looks the views up
        // in the layout that was just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up addresses that were added or edited in the screens
        // this activity opens.
        initData();
    }

    @Override
    protected void initView() {
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        gifImageView.setImageResource(R.mipmap.num15);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The false argument turns the load-more footer off, matching the refusal in
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        bgaRefreshLayout.setDelegate(this);
        recycleView.setLayoutManager(layoutManager);
        adapter = new AddressListAdapter(this);
        adapter.addlistener(this);
        recycleView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Each of the four outcomes hides the loading overlay and ends any pull-down refresh, so
        // the spinner stops whichever callback is called.
        ApiServiceSupport.getInstance().getUserAction().addressList().enqueue(new WrapperCallback<AddressListDao>() {
            @Override
            public void onHttpFailed(String message) {
                loadView.setVisibility(View.GONE);
                showFailedToast(message);
                bgaRefreshLayout.endRefreshing();
            }

            @Override
            public void onSuccess(AddressListDao addressDao, Response response) {
                loadView.setVisibility(View.GONE);
                noAddress.setVisibility(View.GONE);
                bgaRefreshLayout.endRefreshing();
                // The adapter and data are both filled from getEntity in the same callback, which
                // keeps row positions and data indexes aligned.
                adapter.adData(addressDao.getEntity());
                data = addressDao.getEntity();
            }

            @Override
            public void onFailed(String message) {
                loadView.setVisibility(View.GONE);
                showFailedToast(message);
                bgaRefreshLayout.endRefreshing();
            }

            @Override
            public void onNoMoreDatas(String message) {
                loadView.setVisibility(View.GONE);
                bgaRefreshLayout.endRefreshing();
                noAddress.setVisibility(View.VISIBLE);
                // No addresses left, so the rows go, the stored address fields are blanked and a
                // removed address is not reused. The delete path blanks the same seven keys, so the
                // two lists must stay in step.
                data = new ArrayList<>();
                adapter.adData(data);
                SharePreferenceUtils.commitString("addressid", "");
                SharePreferenceUtils.commitString("addressconsignee", "");
                SharePreferenceUtils.commitString("addressaddress", "");
                SharePreferenceUtils.commitString("addresscity", "");
                SharePreferenceUtils.commitString("addressdistrict", "");
                SharePreferenceUtils.commitString("addressmobile", "");
                SharePreferenceUtils.commitString("addressprovince", "");
            }
        });
    }

    @Override
    protected void registerListener() {
        // New addresses are entered in AddAddressActivity; they appear here when onResume reloads
        // the list on return.
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                startActivity(intent);
            }
        });
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down reuses the same load as onResume; initData's callbacks end the refresh
        // animation.
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more; addressList takes no page argument, so one request
        // returns the whole list.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each clicked view must carry its row index as an Integer tag under R.id.cb_item_tag, or
        // the cast fails; the index is used against data.
        final int position = (int) v.getTag(R.id.cb_item_tag);
        switch (v.getId()) {
            case R.id.delete:
                // Delete asks first. The cancel button reads no, and the one other button reads
                // yes, which arrives in onItemClick as pos 0.
                new AlertView(SampleApplicationContext.context.getResources().getString(R.string.bianjidizhi_isdel), null, SampleApplicationContext.context.getResources().getString(R.string.no),
                        new String[]{SampleApplicationContext.context.getResources().getString(R.string.yes)}, null, this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int pos) {
                        if (pos == 0) {
                            dialog.show();
                            // The id is read from data when yes is pressed, using the position
                            // captured at the tap.
                            ApiServiceSupport.getInstance().getUserAction().delete(data.get(position).id).enqueue(new WrapperCallback<AddressListDao>() {
                                @Override
                                public void onHttpFailed(String message) {
                                    dialog.dismiss();
                                    showFailedToast(message);
                                }

                                @Override
                                public void onSuccess(AddressListDao addressListDao, Response response) {
                                    dialog.dismiss();
                                    // Reloading after a delete refreshes the rows; if none remain,
                                    // initData's empty branch shows the empty view and blanks the
                                    // stored address.
                                    initData();
                                }

                                @Override
                                public void onFailed(String message) {
                                    dialog.dismiss();
                                    showFailedToast(message);
                                }

                                @Override
                                public void onNoMoreDatas(String message) {
                                    dialog.dismiss();
                                    SharePreferenceUtils.commitString("addressid", "");
                                    SharePreferenceUtils.commitString("addressconsignee", "");
                                    SharePreferenceUtils.commitString("addressaddress", "");
                                    SharePreferenceUtils.commitString("addresscity", "");
                                    SharePreferenceUtils.commitString("addressdistrict", "");
                                    SharePreferenceUtils.commitString("addressmobile", "");
                                    SharePreferenceUtils.commitString("addressprovince", "");
                                    initData();
                                }
                            });
                        }
                    }
                }).setCancelable(true).show();
                break;
            case R.id.set_mrdz:
                dialog.show();
                // On success the list is reloaded so the rows reflect the change; this callback
                // has no onNoMoreDatas override.
                ApiServiceSupport.getInstance().getUserAction().mrdz(data.get(position).id).enqueue(new WrapperCallback<AddressListDao>() {
                    @Override
                    public void onHttpFailed(String message) {
                        dialog.dismiss();
                        showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(AddressListDao addressListDao, Response response) {
                        dialog.dismiss();
                        initData();
                    }

                    @Override
                    public void onFailed(String message) {
                        dialog.dismiss();
                        showFailedToast(message);
                    }
                });
                break;
            case R.id.edit:
                Intent intent = new Intent(this, EditAddressActivity.class);
                // Only the address id goes to EditAddressActivity, as the extra "id"; onResume
                // reloads this list on return.
                intent.putExtra("id", data.get(position).id);
                startActivity(intent);
                break;
            case R.id.layout:
                // Without the flag extra, a row tap does nothing. With it, the tapped address is
                // posted with all ten fields and the screen closes, handing the choice to whatever
                // subscribes to AddressEvent.
                if (flag == true) {
                    AddressList list = data.get(position);
                    EventBus.getDefault().post(new AddressEvent(list.getId(), list.getUser_id(), list.getConsignee(), list.getMobile(), list.getProvince(), list.getCity(), list.getDistrict(), list.getAddress(), list.getIs_default(), list.getCreated()));
                    finish();
                }
                break;
        }
    }
}
