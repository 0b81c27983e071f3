package com.didi.mait.sdk.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor of a download: wraps the body so that the bytes read are reported to the
 * download callback as progress, counting from offset (the bytes already on disk when resuming).
 */
class DownloadProgressListener implements Interceptor {
    public final long offset;
    public final DownloadCallback callback;

    DownloadProgressListener(long offset, DownloadCallback callback) {
        this.offset = offset;
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.body() == null) {
            return response;
        }
        ProgressResponseBody body = new ProgressResponseBody();
        body.upstream = response.body();
        body.offset = offset;
        body.listener = this;
        return response.newBuilder().body(body).build();
    }
}
