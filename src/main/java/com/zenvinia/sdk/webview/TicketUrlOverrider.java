package com.zenvinia.sdk.webview;

import android.net.Uri;
import android.webkit.WebView;

import com.zenvinia.sdk.webview.store.WebConfigStore;

/**
 * Stands in for the missing link rule com.zenvinia.sdk.webview.TicketUrlOverrider of the web page:
 * a page may carry a sign-in ticket in its address only on trusted hosts; a link that would carry
 * a "ticket" to any other host is not opened.
 */
public class TicketUrlOverrider implements OverrideUrlLoader {
    private final WebActivity activity;

    public TicketUrlOverrider(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical() && uri.getQueryParameter("ticket") != null) {
            return !WebConfigStore.getInstance().isTrustedUrl(url, activity);
        }
        return false;
    }
}
