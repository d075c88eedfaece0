/*
 * Shows a health record fetched from the server in one request: profile values, three breathing
 * measures (pef, fev1, fvc), each as actual, forecast and percent, and a list of therapy items.
 * loadXml binds the views, initView attaches the list adapter, and the success callback in
 * initData fills the text views, swaps in the therapy list and refreshes the adapter, so it
 * depends on the adapter already existing. MyAdapter reads the outer data field on every call,
 * which is the state the callback and the list share. Clicks on the section views and list rows
 * open other activities.
 */
package com.fenrimex.team.breathe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.HealthyDetail;
import com.fenrimex.team.breathe.bean.HealthyDetailDao;
import com.fenrimex.team.breathe.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyHealthyInfoActivity extends BaseActivity {

    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.height)
    TextView height;
    @BindView(R.id.weight)
    TextView weight;
    @BindView(R.id.pef1)
    TextView pef1;
    @BindView(R.id.fev1)
    TextView fev1;
    @BindView(R.id.fvc1)
    TextView fvc1;
    @BindView(R.id.pef2)
    TextView pef2;
    @BindView(R.id.fev2)
    TextView fev2;
    @BindView(R.id.fvc2)
    TextView fvc2;
    @BindView(R.id.pef3)
    TextView pef3;
    @BindView(R.id.fev3)
    TextView fev3;
    @BindView(R.id.fvc3)
    TextView fvc3;
    @BindView(R.id.layout_jczl)
    LinearLayout layoutJczl;
    @BindView(R.id.layout_zytz)
    LinearLayout layoutZytz;
    @BindView(R.id.layout_zhiliao)
    TextView layout_zhiliao;
    @BindView(R.id.listview)
    MyListView listview;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private MyAdapter adapter;

    /**
     * Starts empty so the adapter reports zero rows until a response arrives; on success the whole
     * list is replaced, not filled.
     */
    private List<HealthyDetail.Therapy> data = new ArrayList<>();

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_my_healthy_info);
        // Must follow setContentView, since binding looks up each annotated view in the layout
        // just set and fails if an ID is absent.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        adapter = new MyAdapter();
        // The adapter must exist before the success callback in initData runs, because that
        // callback calls notifyDataSetChanged on it.
        listview.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        // The call is asynchronous; both failure callbacks only show the error text as a toast and
        // leave the views as they were.
        ApiServiceSupport.getInstance().getUserAction().healthyInfo().enqueue(new WrapperCallback<HealthyDetailDao>() {
            @Override
            public void onHttpFailed(String error) {
                showFailedToast(error);
            }

            @Override
            public void onSuccess(HealthyDetailDao body, Response originalResponse) {
                // base supplies the profile values and character the measures; for each of pef,
                // fev1 and fvc, view 1 gets the actual value, 2 the forecast and 3 the percent.
                name.setText(body.getEntity().base.alias);
                age.setText(body.getEntity().base.age);
                sex.setText(body.getEntity().base.gender_name);
                weight.setText(body.getEntity().base.weight);
                height.setText(body.getEntity().base.height);
                pef1.setText(body.getEntity().character.pef_actual);
                pef2.setText(body.getEntity().character.pef_forecast);
                pef3.setText(body.getEntity().character.pef_percent);
                fev1.setText(body.getEntity().character.fev1_actual);
                fev2.setText(body.getEntity().character.fev1_forecast);
                fev3.setText(body.getEntity().character.fev1_percent);
                fvc1.setText(body.getEntity().character.fvc_actual);
                fvc2.setText(body.getEntity().character.fvc_forecast);
                fvc3.setText(body.getEntity().character.fvc_percent);

                // Reassigning the field is enough because MyAdapter reads data at call time
                // instead of holding its own copy; the earlier list is dropped, not merged.
                data = body.getEntity().therapy;

                adapter.notifyDataSetChanged();
                scrollView.fullScroll(View.FOCUS_UP);//先用这个方法 把ScrollView的滚动条首先定位到最上面，有效！
                // Together with the jump above, this leaves the page showing from its top after
                // the list has grown.
                scrollView.smoothScrollTo(0, 0);

            }

            @Override
            public void onFailed(String error) {
                showFailedToast(error);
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

        // The layoutJczl section opens MyInfoActivity without passing any extras.
        layoutJczl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyHealthyInfoActivity.this, MyInfoActivity.class);
                startActivity(intent);
            }
        });

        // The layoutZytz section opens WeekReportActivity, also without extras.
        layoutZytz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyHealthyInfoActivity.this, WeekReportActivity.class);
                startActivity(intent);
            }
        });

        layout_zhiliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyHealthyInfoActivity.this, CurePlanActivity.class);
                startActivity(intent);
            }
        });

        // Every row opens the same screen as layout_zhiliao; position and id are not passed on, so
        // the target cannot tell which row was tapped.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyHealthyInfoActivity.this, CurePlanActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Row count comes straight from data.size(), so the list shows exactly the therapy items last
     * assigned; getItem and getItemId return constant values, and rows are told apart only by
     * position.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(MyHealthyInfoActivity.this, R.layout.item_cure_plan, null);
                // These IDs are looked up inside item_cure_plan, not in the activity layout that
                // also uses name and weight.
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.weight = (TextView) convertView.findViewById(R.id.weight);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Labels take goods_name, spec and frequence in turn; position always lies in 0 to
            // getCount() minus 1.
            viewHolder.name.setText(data.get(position).goods_name);
            viewHolder.weight.setText(data.get(position).spec);
            viewHolder.time.setText(data.get(position).frequence);

            return convertView;
        }

        /**
         * Caches the three row labels so scrolling reuses lookups instead of repeating them.
         */
        class ViewHolder {
            TextView name;
            TextView weight;
            TextView time;
        }
    }

}
