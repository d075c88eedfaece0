/*
 * Lists help and information entries and opens each one on tap. Four entries open WebActivity with
 * a page title from string resources and a URL read from default shared preferences under the keys
 * "about", "dev", "help" and "teach". An unset key passes an empty string as the URL. The advice
 * entry opens AdviceActivity with no extras, and the back arrow calls onBackPressed. Views are
 * bound in loadXml right after the layout is set, so the listeners registered later find them
 * filled.
 */
package com.fenrimex.team.breathe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.base.BaseActivity;

public class MyAboutActivity extends BaseActivity {

    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.about_soft)
    TextView aboutSoft;
    @BindView(R.id.about_dev)
    TextView aboutDev;
    @BindView(R.id.advise)
    TextView advise;
    @BindView(R.id.change_help)
    TextView changeHelp;
    @BindView(R.id.change_teach)
    TextView changeTeach;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_my_about);
        // Binding here, immediately after setContentView, is what fills the fields that
        // registerListener relies on.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerListener() {
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The URL is read when the entry is tapped rather than cached, so a value stored after
        // this screen opened is still picked up.
        aboutSoft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAboutActivity.this,WebActivity.class);
                // Uses the application-wide context's default preferences, so the URL is whatever
                // was last stored under "about" anywhere in the app, or "" if nothing was.
                intent.putExtra("url", PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("about",""));
                intent.putExtra("title",getResources().getString(R.string.mine_guanyu));
                startActivity(intent);
            }
        });

        aboutDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAboutActivity.this,WebActivity.class);
                intent.putExtra("url", PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("dev",""));
                intent.putExtra("title",getResources().getString(R.string.mine_about_net));
                startActivity(intent);
            }
        });

        changeHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAboutActivity.this,WebActivity.class);
                intent.putExtra("url", PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("help",""));
                intent.putExtra("title",getResources().getString(R.string.mine_help));
                startActivity(intent);
            }
        });

        advise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other entries, this one passes neither a URL nor a title.
                Intent intent = new Intent(MyAboutActivity.this,AdviceActivity.class);
                startActivity(intent);
            }
        });

        changeTeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the other web entries, reading the "teach" key with the
                // mine_teach title.
                Intent intent = new Intent(MyAboutActivity.this,WebActivity.class);
                intent.putExtra("url", PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("teach",""));
                intent.putExtra("title",getResources().getString(R.string.mine_teach));
                startActivity(intent);
            }
        });


    }
}
