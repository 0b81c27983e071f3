package com.didichuxing.publicservice.resourcecontrol.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didichuxing.publicservice.general.ConstantUtils;

/** Resource page (type 1004): the link of EXTRA_WEBVIEW_URL in a web view. */
public class AssetWebviewFragment extends AssetBasicFragment {
    public static AssetWebviewFragment newInstance(Bundle bundle) {
        AssetWebviewFragment fragment = new AssetWebviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        WebView webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString(ConstantUtils.EXTRA_WEBVIEW_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
