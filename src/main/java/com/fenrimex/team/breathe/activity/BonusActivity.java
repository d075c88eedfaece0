/*
 * Builds a two-tab coupon screen. A ViewPager holds two BonusFragment pages titled from string
 * resources, and a SmartTabLayout mirrors the pager as its tab strip. The first page gets type 0
 * plus the "flag" string from the launching intent, and the second gets type 1 only.
 */
package com.fenrimex.team.breathe.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.fragment.BonusFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class BonusActivity extends BaseActivity {

    @BindView(R.id.common_back)
    ImageView commonBack;

    private ViewPager mViewPager;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_bouns);

    }

    @Override
    protected void initView() {
        // Binding happens here rather than in loadXml; it still needs setContentView to have run
        // first so the annotated ids can be found.
        ButterKnife.bind(this);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        String flag = getIntent().getStringExtra("flag");

        // Each page receives its own arguments Bundle. flag is forwarded only to the type 0 page,
        // and it is null there when the intent has no "flag" extra.
        Bundle unusedCouponsArgs = new Bundle();
        unusedCouponsArgs.putInt("type", 0);
        unusedCouponsArgs.putString("flag",flag);
        Bundle usedCouponsArgs = new Bundle();
        usedCouponsArgs.putInt("type", 1);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(SampleApplicationContext.context.getResources().getString(R.string.no_use), BonusFragment.class, unusedCouponsArgs)
                .add(SampleApplicationContext.context.getResources().getString(R.string.use), BonusFragment.class, usedCouponsArgs)
                .create());
        mViewPager.setAdapter(adapter);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        // The tab strip creates its tabs from the pager's adapter, so the adapter is attached
        // before this call.
        viewPagerTab.setViewPager(mViewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerListener() {
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
