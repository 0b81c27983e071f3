/*
 * Takes every http or https link sent to the router and shows it in WebActivity: the full URI
 * string becomes the url of a new WebViewModel, passed under the web_view_model extra.
 */
package com.zenvinia.sdk.app.scheme.http;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

/**
 * The scheme https? is a pattern matching both http and https; host and path accept anything.
 */
@Router(scheme = "https?", host = ".*", path = ".*")
public class WebHandler implements IRouterHandler {

    @Override
    public final void handle(@NonNull Request request, @NonNull Result result) {
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = request.getUri().toString();
        Intent intent = new Intent(request.getContext(), WebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        request.getContext().startActivity(intent);
    }
}
