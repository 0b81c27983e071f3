/*
 * Records start and end times on the RequestContext around the rest of the chain; the end time is
 * set in a finally block, so a failed proceed still records it.
 */
package com.didiglobal.rabbit.interceptor;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class LastInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        RequestContext context = RequestContext.contextOrNew(chain);
        context.setLastInterceptorStartTime();
        try {
            return chain.proceed(chain.request());
        } finally {
            context.setLastInterceptorEndTime();
        }
    }
}
