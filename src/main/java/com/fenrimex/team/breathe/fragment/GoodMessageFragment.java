/*
 * Shows a product's long description by loading a server page into a WebView for the GoodDetail
 * passed in the arguments under "good".
 */
package com.fenrimex.team.breathe.fragment;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.bean.GoodDetail;

public class GoodMessageFragment extends Fragment {
    @BindView(R.id.webView)
    WebView webView;
    private GoodDetail data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_good_message, null);
        ButterKnife.bind(this, view);
        data = (GoodDetail) getArguments().getSerializable("good");
        // The saved login token, or "" when none is stored.
        String token = PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("token","");
        // The base address comes from the system property "breathe.shop.url", with a built-in
        // default. The content path is appended to it, followed by the token and the product id as
        // query parameters.
        webView.loadUrl(System.getProperty("breathe.shop.url", "https://shop.example/server.php/api/v1/") + "api/goods/content?token=" + token + "&goods_id=" + data.id);
        return view;
    }
}
