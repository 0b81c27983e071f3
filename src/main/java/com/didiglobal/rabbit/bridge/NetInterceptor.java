package com.didiglobal.rabbit.bridge;

import okhttp3.Interceptor;

/**
 * Marks a loader-supplied interceptor that belongs among the network interceptors rather than the
 * application ones.
 */
public interface NetInterceptor extends Interceptor {
}
