/*
 * Routes WebView urls with phone, message, mail and several app-specific schemes to other
 * activities through intents. shouldOverrideUrl checks the url against each prefix in a fixed
 * order, and the first match wins. It returns true when a branch launched its intent, and false
 * when nothing matched so the WebView loads the url itself. openExternal is the shared plain
 * view-intent launcher that most app schemes use.
 */
package com.zenvinia.sdk.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class CommonUrlOverrider implements OverrideUrlLoader {

    @Override
    public final boolean shouldOverrideUrl(WebView webView, String url) {
        // Any exception from parsing or from startActivity, including the one a null url raises at
        // the first check, ends in false.
        try {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                webView.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("sms:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                webView.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("weixin:")) {
                openExternal(webView, url);
                return true;
            } else if (url.startsWith("alipays:")) {
                openExternal(webView, url);
                return true;
            } else if (url.startsWith("kftravel:")) {
                openExternal(webView, url);
                return true;
            } else if (url.contains("kfpasnger:")) {
                openExternal(webView, url);
                return true;
            } else if (url.toLowerCase().startsWith("kfhxztravel".toLowerCase())) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage(WsgSecInfo.y(WsgSecInfo.a));
                webView.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("mailto:")) {
                Intent localIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse(url));
                webView.getContext().startActivity(localIntent);
                return true;
            } else if (url.startsWith("kfhxzdriver:")) {
                openExternal(webView, url);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Swallows its own launch failures, so callers return true even when no activity opened the
     * url.
     */
    public static void openExternal(WebView webView, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
        }

    }


}
