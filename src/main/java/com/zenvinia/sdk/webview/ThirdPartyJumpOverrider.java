/*
 * Decides which WebView navigations leave for other apps. A url starting with "openbrowse" is
 * unwrapped, and its "uri" query value is opened as a browsable view intent. A url starting with
 * any prefix in schemes is opened directly. Anything else returns false so the WebView handles it.
 * When a launch throws, a not-installed toast is shown and the url is still reported as handled.
 */
package com.zenvinia.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.zenvinia.passenger.sdk.R;

import java.util.ArrayList;

public class ThirdPartyJumpOverrider implements OverrideUrlLoader {
    /**
     * Raw list of String prefixes, read by shouldOverrideUrl in list order.
     */
    public ArrayList schemes;

    public ThirdPartyJumpOverrider() {
        this(null);
    }

    /**
     * Starts with no third-party schemes; only "openbrowse" links go out until schemes are added.
     */
    public ThirdPartyJumpOverrider(Context context) {
        this.schemes = new ArrayList();
    }

    @Override
    public final boolean shouldOverrideUrl(WebView webView, String url) {
        if (TextUtil.b(url)) {
            return false;
        }
        if (url.startsWith("openbrowse")) {
            try {
                Uri uri = Uri.parse(url);
                String intentUrl = uri.getQueryParameter("uri");
                if (intentUrl == null || intentUrl.isEmpty()) {
                    return false;
                }
                uri = Uri.parse(intentUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                webView.getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                Context ctx = webView.getContext();
                ToastHelper.h(R.string.webview_app_not_install, ctx);
                return true;
            }
        }

        boolean found = false;
        for (Object obj : schemes) {
            String scheme = (String) obj;
            // Prefix match; the first hit ends the search.
            if (url.startsWith(scheme)) {
                found = true;
                break;
            }
        }

        if (found) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                Context ctx = webView.getContext();
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(ctx instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ctx.startActivity(intent);
            } catch (Exception e) {
                Context ctx = webView.getContext();
                ToastHelper.h(R.string.webview_app_not_install, ctx);
            }
            // True even after a failed launch, so the url counts as handled even when no app
            // opened it.
            return true;
        }
        // continue default jump behavior.
        return false;
    }
}
