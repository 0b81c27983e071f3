package com.didi.payment.base.view.webview.overrider;

import android.webkit.WebView;

/**
 * A payment web page's url interceptor.
 */
public interface OverrideUrlLoader {

    /**
     * True means this loader took the url, and the page does not load it.
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
