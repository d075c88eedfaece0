/*
 * Opens a page in a JavaScript-enabled WebView, titled from the intent. getIntentData reads the
 * url and title extras, loadXml sets the layout, initView finds the title and web view, and
 * initData loads the url. The back arrow goes back as the system back key does. The steps need
 * this order: views exist only after setContentView, and initData uses the webView that initView
 * set.
 */
package com.fenrimex.team.breathe.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.base.BaseActivity;

/**
 * Shows the page of the "url" extra under the "title" extra, with a back arrow.
 */
public class WebActivity extends BaseActivity {
    private String url;
    private String title;
    private WebView webView;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.common_title)).setText(title);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of handing off to a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // A missing url extra, or an empty one, skips loading and leaves the page blank.
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void registerListener() {
        findViewById(R.id.common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
