/*
 * Rewrites the URL of each OkHttp request through transformUrl2Http before passing the request on.
 * The change from a leading "https" to "http" happens only when the remote toggle named in that
 * method allows it.
 */
package com.didi.map.nettransformation;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 使用OkHttpInterceptor进行对地址的转换
 */
public class UrlOkInterceptor implements Interceptor {

    public static String transformUrl2Http(String url) {
        // Null URLs, empty URLs and URLs shorter than 8 characters are returned unchanged, without
        // reading the toggle.
        if (!TextUtils.isEmpty(url) && url.length() >= 8 && Apollo.getToggle("net_transform_https2http_v2").allow()) {
            return url.replaceFirst("^https", "http");
        }
        return url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String originalUrl = request.url().toString();
        // newBuilder keeps the method, headers and body and only replaces the URL.
        Request newRequest = request.newBuilder()
                .url(transformUrl2Http(originalUrl))
                .build();
        return chain.proceed(newRequest);
    }
}
