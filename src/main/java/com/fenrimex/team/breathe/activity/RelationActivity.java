/*
 * Lets the user pick one relation from a fixed grid of twelve labels and save it. When an "id"
 * extra is present, the choice is sent as that friend's relation through friendRelation. Otherwise
 * it goes through updateUseInfo as the user's own relation. The returned profile is then written
 * to default SharedPreferences, where initData reads "relation" back to preselect a box next time.
 * The grid click listener, the adapter and the confirm button share the selection through
 * choose_item and relation. The progress dialog opened on confirm is dismissed once the request
 * answers or the empty selection is rejected.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.bean.UseDao;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;

import java.util.ArrayList;

import retrofit2.Response;

public class RelationActivity extends BaseActivity {
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.mygridview)
    GridView mygridview;
    @BindView(R.id.sure)
    TextView sure;
    /**
     * Friend id from the intent; null selects the own-profile path on confirm.
     */
    private String id;
    /**
     * The order of entries fixes each label's grid position, so an index here equals the adapter
     * position and choose_item.
     */
    private ArrayList<String> guanxi = new ArrayList<>();//关系列表
    /**
     * Holds a grid position; 99 is past the last index 11, so no box matches it.
     */
    private int choose_item = 0;//选中的item
    /**
     * Empty until a label is picked or preselected; both confirm paths refuse to send it empty.
     */
    private String relation = "";//当前选中关系
    /**
     * Created in loadXml and shown or dismissed by the confirm listener and the request callbacks.
     */
    private Dialog dialog;

    @Override
    protected void getIntentData(Bundle bundle) {
        // A missing extra leaves id null.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void loadXml() {
        // The dialog must exist before the confirm button can be pressed, since the listener calls
        // show on it without a null check.
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        setContentView(R.layout.activity_relation);
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {

    }

    WanShanAdapter adapter;

    @Override
    protected void initData() {
        // Twelve labels, positions 0 to 11; for example, position 0 is the qinyou_baba string.
        guanxi.add(getResources().getString(R.string.qinyou_baba));
        guanxi.add(getResources().getString(R.string.qinyou_mama));
        guanxi.add(getResources().getString(R.string.qinyou_yeye));
        guanxi.add(getResources().getString(R.string.qinyou_nainai));
        guanxi.add(getResources().getString(R.string.qinyou_waigong));
        guanxi.add(getResources().getString(R.string.qinyou_waipo));
        guanxi.add(getResources().getString(R.string.qinyou_nver));
        guanxi.add(getResources().getString(R.string.qinyou_erzi));
        guanxi.add(getResources().getString(R.string.qinyou_sunzi));
        guanxi.add(getResources().getString(R.string.qinyou_sunnv));
        guanxi.add(getResources().getString(R.string.qinyou_qinren));
        guanxi.add(getResources().getString(R.string.qinyou_ziji));
        if (id != null) {
            // For a friend nothing is preselected, so the user must tap a label before confirming,
            // or the empty-relation toast appears.
            choose_item = 99;
        } else {
            // Preselects the user's own stored relation. If nothing matches, no box starts checked
            // and relation keeps the empty string.
            choose_item = 99;
            for (String ss : guanxi) {
                // A match takes its index from indexOf, so a label listed twice would select its
                // first position.
                if (PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("relation", "").equals(ss)) {
                    choose_item = guanxi.indexOf(ss);
                    relation = ss;
                }
            }


        }
        // The adapter is set after choose_item is settled, so the first layout already shows the
        // preselected box.
        adapter = new WanShanAdapter();
        mygridview.setAdapter(adapter);

    }

    @Override
    protected void registerListener() {
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping position 2 sets choose_item to 2 and relation to the third label; the
                // refresh unchecks the box that was checked before.
                choose_item = i;
                relation = guanxi.get(i);
                adapter.notifyDataSetChanged();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown before branching, so each branch below is responsible for dismissing it.
                dialog.show();
                if (id != null) {
                    // changeRelation performs its own empty-relation check and dismisses the
                    // dialog there.
                    changeRelation();
                } else if (relation.equals("")) {
                    // Nothing picked: the stored relation is not overwritten with an empty one.
                    showConfusingToast(getResources().getString(R.string.content_toast));
                    dialog.dismiss();
                } else {
                    // Only the relation argument is filled; every other profile field is passed as
                    // null.
                    update(null, null, null, null, null, null, relation, null);
                }
            }
        });

    }

    public class WanShanAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Guards against a null list, although guanxi is assigned at construction.
            return (guanxi == null) ? 0 : guanxi.size();
        }

        @Override
        public Object getItem(int position) {

            return guanxi.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            // The CheckBox lookup is cached in a holder tagged on the row, so a recycled row skips
            // inflation and findViewById.
            Viewholder viewholder = null;
            if (convertView == null) {
                viewholder = new Viewholder();
                convertView = View.inflate(RelationActivity.this, R.layout.item_wangshanlist, null);
                viewholder.cbox = (CheckBox) convertView.findViewById(R.id.item_cbox);
                convertView.setTag(viewholder);

            } else {

                viewholder = (Viewholder) convertView.getTag();
            }
            viewholder.cbox.setText(guanxi.get(position));
            // The checked state is set on every bind because a recycled CheckBox keeps whatever
            // state it last showed; at most one position, choose_item, ends up checked.
            if (position == choose_item) {
                viewholder.cbox.setChecked(true);
            } else {
                viewholder.cbox.setChecked(false);

            }
            return convertView;

        }

        class Viewholder {
            CheckBox cbox;
        }

    }


    /**
     * Sends the chosen relation for the friend id; only a success response closes the screen,
     * while failures leave it open for another try.
     */
    private void changeRelation() {
        if (relation.equals("")) {
            showConfusingToast(getResources().getString(R.string.content_toast));
            dialog.dismiss();
        } else {
            ApiServiceSupport.getInstance().getUserAction().friendRelation(id, relation).enqueue(new WrapperCallback<None>() {
                @Override
                public void onHttpFailed(String e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showFailedToast(e);

                }

                @Override
                public void onSuccess(None entity, Response response) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The toast text comes from the server's msg field.
                    showSuccessToast(entity.msg);
                    finish();
                }

                @Override
                public void onFailed(String error) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showFailedToast(error);
                }
            });
        }
    }

    /**
     * Only the relation argument carries a value from this screen; the first request argument is
     * always an empty string.
     */
    private void update(String pic_name, String alias, String birth, String gender, String weight, String height, String relation, String bm_use_alias) {
        ApiServiceSupport.getInstance().getUserAction().updateUseInfo("", pic_name, alias, birth, gender, weight, height, relation, bm_use_alias).enqueue(new WrapperCallback<UseDao>() {
            @Override
            public void onHttpFailed(String e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                showFailedToast(e);
            }

            @Override
            public void onSuccess(UseDao entity, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Mirrors the returned profile into default preferences; the "relation" key
                // written here is the one initData compares against the labels.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).edit();
                editor.putString("login", entity.getEntity().login);
                editor.putString("alias", entity.getEntity().alias);
                editor.putString("age", entity.getEntity().age);
                editor.putString("id", entity.getEntity().id);
                editor.putString("avatar", entity.getEntity().avatar);
                editor.putString("bm_use_alias", entity.getEntity().bm_use_alias);
                editor.putString("relation", entity.getEntity().relation);
                editor.putString("gender", entity.getEntity().gender);
                editor.putString("gender_name", entity.getEntity().gender_name);
                editor.putString("age", entity.getEntity().age);
                editor.putString("birthday", entity.getEntity().birth);
                editor.putString("height", entity.getEntity().height);
                editor.putString("weight", entity.getEntity().weight);
                // commit writes synchronously, so the values are stored before finish closes the
                // screen.
                editor.commit();
                finish();
            }

            @Override
            public void onFailed(String error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                showFailedToast(error);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views were already bound in loadXml; this call binds the same fields again after the
        // base onCreate.
        ButterKnife.bind(this);
    }
}
