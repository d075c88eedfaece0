/*
 * Menu of three self-assessment entries. Each tappable text opens TestActivity with its own
 * visible text as "title" and a fixed "question_id" of "1", "2" or "3". The screen title comes
 * from a string resource, and the back arrow calls onBackPressed.
 */
package com.fenrimex.team.breathe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.base.BaseActivity;

public class CheckSelfActivity extends BaseActivity {

    @BindView(R.id.common_noright_back)
    ImageView commonNorightBack;
    @BindView(R.id.common_noright_title)
    TextView commonNorightTitle;
    @BindView(R.id.tv_act)
    TextView tvAct;
    @BindView(R.id.tv_cact)
    TextView tvCact;
    @BindView(R.id.tv_acq)
    TextView tvAcq;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_jiankangzice);
    }

    @Override
    protected void initView() {
        // Binding needs the layout from setContentView in place. It must also precede the setText
        // below and the listeners, which use the bound fields.
        ButterKnife.bind(this);
        commonNorightTitle.setText(getString(R.string.zijian_title));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerListener() {
        commonNorightBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is taken from the view's current text, so it follows whatever string
                // the layout shows for this entry.
                Intent intent = new Intent(CheckSelfActivity.this, TestActivity.class);
                intent.putExtra("title", tvAct.getText().toString());
                intent.putExtra("question_id", "1");
                startActivity(intent);
            }
        });

        tvCact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the first entry, with question_id "2".
                Intent intent = new Intent(CheckSelfActivity.this, TestActivity.class);
                intent.putExtra("title", tvCact.getText().toString());
                intent.putExtra("question_id", "2");
                startActivity(intent);
            }
        });

        tvAcq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Third entry, with question_id "3".
                Intent intent = new Intent(CheckSelfActivity.this, TestActivity.class);
                intent.putExtra("title", tvAcq.getText().toString());
                intent.putExtra("question_id", "3");
                startActivity(intent);
            }
        });
    }
}
