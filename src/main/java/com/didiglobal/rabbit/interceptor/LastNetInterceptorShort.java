package com.didiglobal.rabbit.interceptor;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Last network interceptor: records on context.httpCall() when the request leaves the interceptor
 * stage and when its response comes back, and keeps the response code and content type on the
 * context.
 */
public class LastNetInterceptorShort implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        RequestContext context = RequestContext.contextOrNew(chain);
        context.httpCall().setLastNetInterceptorStartTime();
        try {
            Response response = chain.proceed(chain.request());
            context.setResponseCode(response.code());
            String contentType = response.header("Content-Type");
            if (contentType != null) {
                context.setResponseContentType(contentType);
            }
            return response;
        } finally {
            context.httpCall().setLastNetInterceptorEndTime();
        }
    }
}
