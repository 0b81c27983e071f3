/*
 * Records on the context's httpCall() the start and end times of this point in the chain, and
 * strips the two rabbit_stat_key headers before the request goes on. The end time is set in a
 * finally block, so it is recorded even when proceed throws.
 */
package com.didiglobal.rabbit.interceptor;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class FirstNetInterceptorShort implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        RequestContext context = RequestContext.contextOrNew(chain);
        context.httpCall().setFirstNetInterceptorStartTime();
        Request srcRequest = chain.request();
        Request.Builder builder = srcRequest.newBuilder();
        builder.removeHeader("rabbit_stat_key_use_trans_tag");
        builder.removeHeader("rabbit_stat_key_skip_101");
        Request newRequest = builder.build();
        try {
            return chain.proceed(newRequest);
        } finally {
            context.httpCall().setFirstNetInterceptorEndTime();
        }
    }
}
