/*
 * Answers the /page/web route by opening WebActivity on the address given in the url query
 * parameter. handleScheme first adds key_new_intent and delegates to the base class.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.sdk.webview.store.WebConfigStore;

@Router(
        scheme = "kfhxztravel",
        host = "router",
        path = "/page/web"
)
public class PageWebActivity extends AbsRouterProcessor {

    @Override
    public final void handleScheme(@NonNull Context context, Intent intent, Uri uri) {
        intent.putExtra("key_new_intent", true);
        super.handleScheme(context, intent, uri);
    }

    @Override
    public final void openPage(@NonNull Context context, Intent intent, Uri uri) {
        String startUrl = uri.getQueryParameter("url");

        // Three checks guard the launch: the value must be non-empty, begin with http (both http
        // and https pass, a file: address fails), and be accepted by WebConfigStore's isTrustedUrl
        // for this context. Any failure logs the whole URI and returns.
        if (TextUtils.isEmpty(startUrl) || !startUrl.startsWith("http")
                || !WebConfigStore.getInstance().isTrustedUrl(startUrl, context)) {
            logger.b("start pageWebActivity error:" + uri.toString());

            return;
        }

        // The URL travels to WebActivity inside a WebViewModel under the web_view_model extra, not
        // as a plain string.
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = startUrl;
        Intent webIntent = new Intent(context, WebActivity.class);
        webIntent.putExtra("web_view_model", webViewModel);
        context.startActivity(webIntent);
    }
}
