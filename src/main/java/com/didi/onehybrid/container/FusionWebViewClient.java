package com.didi.onehybrid.container;

import android.webkit.WebViewClient;

/** The WebViewClient of a {@link FusionWebView}; pages load in the view itself. */
public class FusionWebViewClient extends WebViewClient {
    protected final FusionWebView webView;

    public FusionWebViewClient(FusionWebView webView) {
        this.webView = webView;
    }

    public FusionWebViewClient(HybridableContainer container) {
        this(container.getWebView());
    }
}
