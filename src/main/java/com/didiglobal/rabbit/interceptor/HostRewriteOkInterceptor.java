/*
 * Sends a request to a replacement host looked up in Rabbit's host rewrite map, keyed by the exact
 * original host. Only non-empty hosts ending in ".com" are looked up. Any other host, or one whose
 * mapping is missing or empty, proceeds untouched. On rewrite, the full old URL travels in an
 * original_url header.
 */
package com.didiglobal.rabbit.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.util.Logger;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unused")
public final class HostRewriteOkInterceptor implements Interceptor {

    private static final String TAG = "HostRewrite";

    @NonNull
    @Override
    public Response intercept(@NonNull final Chain chain) throws IOException {
        final Request req = chain.request();
        final HttpUrl url = req.url();
        final String oldUrl = url.toString();
        final String originalHost = url.host();
        final String path = url.encodedPath();

        if (originalHost.isEmpty()) {
            Logger.d(TAG, "[rabbit] skip: empty host, path=" + path);
            return chain.proceed(req);
        }

        if (!originalHost.endsWith(".com")) {
            Logger.d(TAG, "[rabbit] skip by suffix: host=" + originalHost);
            return chain.proceed(req);
        }

        String newHost = Rabbit.instance.getHostRewriteMap().get(originalHost);
        if (TextUtils.isEmpty(newHost)) {
            Logger.d(TAG, "[rabbit] skip by map: host=" + originalHost);
            return chain.proceed(req);
        }

        Logger.i(TAG, "[rabbit] rewrite: " + originalHost + " -> " + newHost + ", path=" + path);
        // Only the host is replaced; scheme, port, path and query carry over from the old URL.
        HttpUrl newUrl = url.newBuilder().host(newHost).build();
        // Dropping any explicit Host header lets OkHttp fill it from the new URL rather than send
        // the old host.
        Request newReq = req.newBuilder()
                .url(newUrl)
                .addHeader("original_url", oldUrl)
                .removeHeader("Host")
                .build();
        return chain.proceed(newReq);
    }

}
