package com.didiglobal.rabbit.interceptor;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.Rabbit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor that stamps the send time (epoch ms) on each request as X-DFE-REQ-TS,
 * replacing any value set before.
 */
public class HeaderInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header(Rabbit.X_DFE_REQ_TS, String.valueOf(System.currentTimeMillis()))
                .build();
        return chain.proceed(request);
    }
}
