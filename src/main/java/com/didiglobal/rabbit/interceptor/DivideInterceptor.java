package com.didiglobal.rabbit.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Point in the chain where a request would leave for the long connection ("trans") instead of
 * HTTP. This build has no trans sender, so every request goes on over HTTP unchanged; the
 * constructor arguments are kept for that path.
 */
public class DivideInterceptor implements Interceptor {

    private final OkHttpClient origin;
    private final List<Interceptor> localNetInterceptors;
    private final boolean isClear;

    public DivideInterceptor(OkHttpClient origin, List<Interceptor> localNetInterceptors, boolean isClear) {
        this.origin = origin;
        this.localNetInterceptors = localNetInterceptors;
        this.isClear = isClear;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
