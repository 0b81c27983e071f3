package com.didiglobal.rabbit.interceptor;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.stat.RabbitHeadersUtil;
import com.didiglobal.rabbit.stat.RequestContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * First application interceptor of every Rabbit client. It stamps the start and end of the
 * interceptor stage on the request context and takes the skip-101 mark from the request headers.
 */
public class FirstInterceptor implements Interceptor {

    // whether the client this belongs to may route over Cronet
    private final boolean isSupportCronet;

    public FirstInterceptor(boolean isSupportCronet) {
        this.isSupportCronet = isSupportCronet;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        RequestContext context = RequestContext.contextOrNew(chain);
        context.setFirstInterceptorTime(SystemClock.uptimeMillis());
        Request request = chain.request();
        if ("1".equals(request.header(RabbitHeadersUtil.SKI_101))) {
            context.skip101 = true;
        }
        try {
            return chain.proceed(request);
        } finally {
            context.setFirstInterceptorEndTime();
        }
    }
}
