/*
 * Contract for deciding whether a WebView URL load is taken over.
 */
package com.zenvinia.sdk.webview;

import android.webkit.WebView;

/**
 * 加载url拦截器
 */

public interface OverrideUrlLoader {
    boolean shouldOverrideUrl(WebView view, String url);
}
