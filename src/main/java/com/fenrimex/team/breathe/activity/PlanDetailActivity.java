/*
 * Lets the user create or edit one medication plan made of a drug, a spec, a daily frequency and a
 * reminder time, then send it to the server. When the intent carries a CureList under "data", the
 * form is prefilled from it and saving calls tupdate with its id; otherwise saving calls tadd. The
 * drug comes from one of three places: a bottom popup list loaded by tlist, a DiyEvent posted by
 * PlanDiyActivity, or the prefilled plan. All three set goods_id, and a spec can only be fetched
 * once it is set. The fields data, check_position and adapter are shared between the popup, its
 * list adapter and the two list loaders.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.CureList;
import com.fenrimex.team.breathe.bean.MedicalDao;
import com.fenrimex.team.breathe.bean.MedicalList;
import com.fenrimex.team.breathe.bean.MedicalListDao;
import com.fenrimex.team.breathe.bean.SizeDao;
import com.fenrimex.team.breathe.event.DiyEvent;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * 设置详情页
 * <p>
 * Edits one medication plan with name, spec, daily frequency and reminder time. It is either a
 * new plan or an existing one passed in the intent.
 */
public class PlanDetailActivity extends BaseActivity {

    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.layout_name)
    LinearLayout layoutName;
    @BindView(R.id.layout_size)
    LinearLayout layoutSize;
    @BindView(R.id.layout_feq)
    LinearLayout layoutFeq;
    @BindView(R.id.layout_time)
    LinearLayout layoutTime;
    @BindView(R.id.sure)
    TextView sure;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_feq)
    TextView tvFeq;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Progress dialog shown before each request and dismissed in every callback branch, so the
     * screen is never left blocked after a reply.
     */
    private Dialog dialog;
    /**
     * 99 means no row of the picker list is chosen. Cancel and each newly loaded list reset it to
     * 99, and confirm only applies a choice when it differs from 99.
     */
    private int check_position = 99;
    /**
     * Rows from the latest tlist reply. The adapter, the popup's confirm button and check_position
     * all index into this list.
     */
    private List<MedicalList> data;
    /**
     * Built anew each time the popup opens; loadName only refreshes it, so it must already exist
     * before loadName runs.
     */
    private MyAdapter adapter;

    /**
     * Plan passed in the intent, or null for a new plan. Non-null means the form is prefilled and
     * saving sends an update with enity.id.
     */
    private CureList enity;

    private Date dates;
    private TimePickerView pvTime;
    /**
     * Replaced by the server's spec list on each spec load. The picker callback reads it by the
     * selected index.
     */
    private List<String> sizeList = new ArrayList<>();
    /**
     * Holds the strings "1" to "5", filled in initData and read by the frequency picker.
     */
    private List<String> feqList = new ArrayList<>();

    /**
     * Id of the chosen drug, or null if none is chosen yet. It blocks the spec button and the save
     * button until it is set.
     */
    private String goods_id;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // Both null checks are needed: a launch with no extras or without a "data" entry just
        // leaves enity null, which gives a new plan.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("data") != null) {
            enity = (CureList) getIntent().getExtras().getSerializable("data");
        }
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_plan_detail);
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy so no DiyEvent reaches a
        // destroyed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(DiyEvent diyEvent) {
        tvName.setText(diyEvent.name);
        tvSize.setText(diyEvent.size);
        goods_id = diyEvent.id;
    }

    @Override
    protected void initView() {
        // Prefill shows the stored strings as they are, so an existing frequency keeps its stored
        // text until the user picks a new one.
        if (enity != null) {
            tvTime.setText(enity.remind);
            tvSize.setText(enity.spec);
            tvFeq.setText(enity.frequence);
            tvName.setText(enity.goods_name);
            goods_id = enity.goods_id;
        }
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        // pvTime is created here because registerListener attaches its listener, so this method
        // must run before registerListener.
        pvTime = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
    }

    @Override
    protected void initData() {
        // Builds the frequency options "1" to "5". For example, picking index 2 shows "一天3次".
        for (int i = 1; i <= 5; i++) {
            feqList.add(i + "");
        }
    }

    @Override
    protected void registerListener() {
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        layoutName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //加载药物名称
                initName(1);
            }
        });
        layoutSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tspec is queried by goods_id, so without a drug there is nothing to ask for.
                if (goods_id == null) {
                    //没有选择药物名称的情况下
                    showConfusingToast(getResources().getString(R.string.gouwuche_size));
                } else {
                    dialog.show();
                    ApiServiceSupport.getInstance().getUserAction().tspec(goods_id).enqueue(new WrapperCallback<SizeDao>() {
                        @Override
                        public void onHttpFailed(String msg) {
                            showFailedToast(msg);
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuccess(SizeDao result, Response response) {
                            dialog.dismiss();
                            final OptionsPickerView singlePicker = new OptionsPickerView(PlanDetailActivity.this);
                            // The reply list becomes the picker's data. The listener below maps
                            // the selected index back through this same list, e.g. index 1 gives
                            // the second spec string.
                            sizeList = result.getEntity();
                            singlePicker.setPicker((ArrayList) sizeList);
                            singlePicker.setTitle(getResources().getString(R.string.yongyao_size));
                            // Each picker opens on the first option, not on the value already
                            // shown.
                            singlePicker.setSelectOptions(0);
                            singlePicker.setCyclic(false);
                            singlePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3) {
                                    tvSize.setText(sizeList.get(options1));
                                }
                            });
                            singlePicker.show();
                        }

                        @Override
                        public void onFailed(String msg) {
                            showFailedToast(msg);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNoMoreDatas(String msg) {
                            dialog.dismiss();
                            showConfusingToast(msg);
                        }
                    });
                }
            }
        });
        layoutFeq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh picker is built on every tap, starting at index 0 ("1").
                final OptionsPickerView singlePicker = new OptionsPickerView(PlanDetailActivity.this);
                singlePicker.setPicker((ArrayList) feqList);
                singlePicker.setTitle(getResources().getString(R.string.yongyao_pinglv));
                singlePicker.setSelectOptions(0);
                singlePicker.setCyclic(false);
                singlePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvFeq.setText("一天" + feqList.get(options1) + "次");
                    }
                });
                singlePicker.show();
            }
        });
        layoutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show();
            }
        });
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                dates = date;
                tvTime.setText(getTime(date));
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four values must be present. The text checks only reject an empty string, so
                // the time field passes once a time has been picked or prefilled.
                if (goods_id == null || tvSize.getText().toString().equals("") || tvFeq.getText().toString().equals("") || tvTime.getText().toString().equals("")) {
                    showConfusingToast(getResources().getString(R.string.content_toast));
                } else {
                    dialog.show();
                    if (enity == null) {
                        // Sends the visible texts, so the frequency goes out as the display string
                        // such as "一天3次", or as the prefilled value if it was not changed.
                        ApiServiceSupport.getInstance().getUserAction().tadd(goods_id, tvSize.getText().toString(), tvFeq.getText().toString(), tvTime.getText().toString())
                                .enqueue(new WrapperCallback<MedicalListDao>() {
                                    @Override
                                    public void onHttpFailed(String msg) {
                                        dialog.dismiss();
                                        showFailedToast(msg);
                                    }

                                    @Override
                                    public void onSuccess(MedicalListDao result, Response response) {
                                        dialog.dismiss();
                                        showSuccessToast(result.msg);
                                        finish();
                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        dialog.dismiss();
                                        showFailedToast(msg);
                                    }

                                    // An empty-data reply still counts as done: the screen closes
                                    // without a toast.
                                    @Override
                                    public void onNoMoreDatas(String msg) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                    } else {
                        // Same fields as tadd plus the existing plan's id, so the server changes
                        // that plan instead of creating a new one.
                        ApiServiceSupport.getInstance().getUserAction().tupdate(goods_id, tvSize.getText().toString(), tvFeq.getText().toString(), tvTime.getText().toString(), enity.id)
                                .enqueue(new WrapperCallback<MedicalDao>() {
                                    @Override
                                    public void onHttpFailed(String msg) {
                                        dialog.dismiss();
                                        showFailedToast(msg);
                                    }

                                    @Override
                                    public void onSuccess(MedicalDao result, Response response) {
                                        dialog.dismiss();
                                        showSuccessToast(result.msg);
                                        finish();
                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        dialog.dismiss();
                                        showFailedToast(msg);
                                    }

                                    @Override
                                    public void onNoMoreDatas(String msg) {
                                        // Like the add branch, an empty-data reply closes the
                                        // screen.
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                    }
                }
            }
        });
    }

    private String getTime(Date date) {
        // "HH" is the 0–23 hour, so no AM/PM marker is needed.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Loads the drug list for the given type, resets the selection to none and only then opens the
     * popup, so the adapter sees a filled data list.
     */
    private void initName(int type) {
        dialog.show();
        ApiServiceSupport.getInstance().getUserAction().tlist(type).enqueue(new WrapperCallback<MedicalListDao>() {
            @Override
            public void onHttpFailed(String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(MedicalListDao result, Response response) {
                data = result.getEntity();
                // Clears any earlier pick so a row index from an old list is never applied to the
                // new one.
                check_position = 99;
                dialog.dismiss();
                showShopPop();
            }

            @Override
            public void onFailed(String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }
        });
    }

    /**
     * Same request as initName, but for a popup that is already open. It swaps data and redraws
     * through the existing adapter instead of opening another popup.
     */
    private void loadName(int type) {
        dialog.show();
        ApiServiceSupport.getInstance().getUserAction().tlist(type).enqueue(new WrapperCallback<MedicalListDao>() {
            @Override
            public void onHttpFailed(String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(MedicalListDao result, Response response) {
                data = result.getEntity();
                check_position = 99;
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }
        });
    }


    /**
     * Builds the bottom drug chooser: two radio tabs reload the list, a third opens the
     * custom-drug screen, and confirm copies the chosen row into the form.
     */
    private void showShopPop() {
        View v = View.inflate(PlanDetailActivity.this, R.layout.pop_plan, null);
        TextView suers = (TextView) v.findViewById(R.id.sure);
        TextView cancels = (TextView) v.findViewById(R.id.cancel);
        final RadioGroup rg = (RadioGroup) v.findViewById(R.id.choose_radiogroup);
        RadioButton rb1 = (RadioButton) v.findViewById(R.id.rbtn_01);
        RadioButton rb2 = (RadioButton) v.findViewById(R.id.rbtn_02);
        ListView listView = (ListView) v.findViewById(R.id.listview);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        // Checked before the change listener is attached further down, so this does not fire
        // loadName; the list shown is the type 1 list that initName just loaded.
        rb1.setChecked(true);
        ScreenUtils.initScreen(this);
        // Full screen width and a fixed height of 350 dp, converted to pixels after ScreenUtils
        // has measured the screen.
        final PopupWindow pw = new PopupWindow(v, ScreenUtils.getScreenW(), ScreenUtils.dp2px(350));
        pw.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity while the popup is up. The dismiss listener sets alpha back to 1,
        // whichever way the popup closes.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // A background drawable is needed for outside touches and the back key to close a
        // PopupWindow on older Android versions.
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.pw_anim_style);
        pw.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the pending pick so closing with cancel never changes the form.
                check_position = 99;
                pw.dismiss();
            }
        });

        suers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
                // Only applies a real pick. For example, with check_position 2 the name and id
                // come from data.get(2), and the size is cleared because the old spec belonged to
                // the previous drug.
                if (check_position != 99) {
                    tvName.setText(data.get(check_position).name);
                    goods_id = data.get(check_position).id;
                    tvSize.setText("");
                }
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tabs 1 and 2 reload the list with that type. Tab 3 hands off to PlanDiyActivity
                // and closes the popup, and that screen's result comes back through the DiyEvent
                // subscriber.
                switch (checkedId) {
                    case R.id.rbtn_01:
                        loadName(1);
                        break;
                    case R.id.rbtn_02:
                        loadName(2);
                        break;
                    case R.id.rbtn_03:
                        Intent intent = new Intent(PlanDetailActivity.this, PlanDiyActivity.class);
                        startActivity(intent);
                        pw.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * Reads the activity's data list directly. getItem and getItemId are not used, so rows are
     * found only by position.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // data is assigned before this adapter is created, so it is non-null here.
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Row views are reused, so the child views are looked up once and kept in the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(PlanDetailActivity.this, R.layout.item_medical, null);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.type_name = (TextView) view.findViewById(R.id.type_name);
                holder.cBox = (CheckBox) view.findViewById(R.id.cBox);
                holder.layout = (LinearLayout) view.findViewById(R.id.layout);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The checkbox is set from the model's flag on every bind, so a reused row never shows
            // the check state of the row it last held.
            if (data.get(position).checked) {
                holder.cBox.setChecked(true);
            } else {
                holder.cBox.setChecked(false);
            }
            holder.name.setText(data.get(position).name);
            holder.type_name.setText(data.get(position).remark);
            // Single choice: every row's flag is cleared, only the tapped row is marked, and its
            // index is stored for the confirm button before the list redraws.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    check_position = position;
                    for (MedicalList tmp : data) {
                        tmp.checked = false;
                    }
                    data.get(position).checked = true;
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        /**
         * Caches one row's child views so getView avoids repeated findViewById calls.
         */
        class ViewHolder {
            TextView name, type_name;
            CheckBox cBox;
            LinearLayout layout;
        }
    }
}
