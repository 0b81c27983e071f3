package com.zenvinia.sdk.app.scheme.onetravel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

@Router(scheme = "kfhxztravel", host = "pages", path ="/webview-page/index")
public class WebPage extends AbsRouterProcessor {

    @Override
    public final void openPage(@NonNull Context context, Intent intent, Uri data) {
        if (data == null) {
            return;
        }

        // A missing url gives null and opens nothing.
        String url = data.getQueryParameter("url");
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            WebViewModel webViewModel = new WebViewModel();
            webViewModel.url = url;

            Intent webIntent = new Intent(context, WebActivity.class);
            webIntent.putExtra("web_view_model", webViewModel);
            context.startActivity(webIntent);
        }
    }
}
