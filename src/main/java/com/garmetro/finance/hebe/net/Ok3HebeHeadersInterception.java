/*
 * Adds an x-sdk-version header of 1.0.0 to every request passing through this OkHttp interceptor,
 * adds a hebe-channel-id header as well when HebeUtils has a channel id, and then hands the
 * rebuilt request on down the chain.
 */
package com.garmetro.finance.hebe.net;

import android.text.TextUtils;

import com.garmetro.finance.hebe.util.HebeUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class Ok3HebeHeadersInterception implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("x-sdk-version", "1.0.0");
        // TextUtils.isEmpty treats null and "" the same way, so either one leaves only the version
        // header on the request.
        if (TextUtils.isEmpty(HebeUtils.getChannelId())) {
            return chain.proceed(builder.build());
        } else {
            builder.addHeader("hebe-channel-id", HebeUtils.getChannelId());
            return chain.proceed(builder.build());
        }
    }
}
