/*
 * Shows orders in four swipeable tabs, each an OrderFragment given its own "index" argument, and
 * opens on the tab chosen by the launching intent. Through the BaseActivity hooks, getIntentData
 * reads the start tab, loadXml inflates the layout and binds the @BindView fields, initView builds
 * the pager, and registerListener wires the back arrow. initView and registerListener use the
 * bound fields, so loadXml must have run before them.
 */
package com.fenrimex.team.breathe.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.fragment.OrderFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 订单列表页面
 */

public class OrderListActivity extends BaseActivity {
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private int index;


    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // This is a pager position, and it defaults to 0, the first tab. For example, an intent
        // value of 2 selects the third tab, whose fragment receives argument 1. ViewPager clamps
        // values outside 0–3 to the nearest page.
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The first tab passes 10, while the other three pass 0, 1 and 2. The fragment arguments
        // therefore do not match the tab positions.
        Bundle allBundle = new Bundle();
        allBundle.putInt("index",10);

        Bundle fukuanBundle = new Bundle();
        fukuanBundle.putInt("index",0);

        Bundle fahuoBundle = new Bundle();
        fahuoBundle.putInt("index",1);

        Bundle shouhuoBundle = new Bundle();
        shouhuoBundle.putInt("index",2);

        // The order of the add calls fixes the tab positions from 0 to 3. Titles are read through
        // SampleApplicationContext.context rather than this activity.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(SampleApplicationContext.context.getResources().getString(R.string.order_all), OrderFragment.class,allBundle)
                .add(SampleApplicationContext.context.getResources().getString(R.string.order_fukuan), OrderFragment.class,fukuanBundle)
                .add(SampleApplicationContext.context.getResources().getString(R.string.order_fahuo), OrderFragment.class,fahuoBundle)
                .add(SampleApplicationContext.context.getResources().getString(R.string.order_shouhuo), OrderFragment.class,shouhuoBundle)
                .create());

        viewpager.setAdapter(adapter);
        // Runs after setAdapter so that the requested page already exists.
        viewpager.setCurrentItem(index);
        // Runs last because the tab strip builds its tabs from the pager's adapter, which has to
        // be set first.
        viewpagertab.setViewPager(viewpager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerListener() {
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the title-bar arrow act the same as the system back key.
                onBackPressed();
            }
        });

    }

}
