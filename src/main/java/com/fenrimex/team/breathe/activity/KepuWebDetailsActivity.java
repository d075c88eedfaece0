/*
 * Opens one article in a WebView. The article id comes from the intent extra "id" and the login
 * token from the "token" preference, and both are placed in the query string of the page address.
 */
package com.fenrimex.team.breathe.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.base.BaseActivity;

public class KepuWebDetailsActivity extends BaseActivity {


    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.common_noright_back)
    ImageView commonNorightBack;
    @BindView(R.id.common_noright_title)
    TextView commonNorightTitle;
    String id = "";
    String token = "";
    SharedPreferences sp;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_kepuweb);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        commonNorightTitle.setText(getString(R.string.kepu_title));
        sp = PreferenceManager
                .getDefaultSharedPreferences(this);
    }

    @Override
    protected void initData() {
        token = sp.getString("token", "");
        // The base address comes from the breathe.web.url system property when it is set,
        // otherwise from the built-in default. An unset token leaves token= empty in the query.
        String url = System.getProperty("breathe.web.url", "https://service.example/server.php/api/v1/") + "api/user/adetail?token=" + token + "&type=2&article_id=" + id;
        // JavaScript is turned on before loading so the page's scripts can run.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
    }


    @Override
    protected void registerListener() {
        commonNorightBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

}
