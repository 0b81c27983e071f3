/*
 * Supplies four interceptor lists, for SDK and app at both the application and the network level,
 * plus one optional DNS interceptor. NONE returns a new empty ArrayList on every call and null for
 * the DNS interceptor, so callers must handle null.
 */
package com.didiglobal.rabbit.bridge;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * lte拦截器封装
 */
public interface LoaderInterceptor {

    LoaderInterceptor NONE = new LoaderInterceptor() {

        @Override
        public final List<Interceptor> sdkInterceptors() {
            return new ArrayList<>();
        }

        @Override
        public final List<Interceptor> appInterceptors() {
            return new ArrayList<>();
        }

        @Override
        public final List<Interceptor> sdkNetInterceptors() {
            return new ArrayList<>();
        }

        @Override
        public final List<Interceptor> appNetInterceptors() {
            return new ArrayList<>();
        }

        @Override
        public final Interceptor sdkDnsInterceptor() {
            // Null, not a do-nothing interceptor, marks that there is none.
            return null;
        }
    };

    List<Interceptor> sdkInterceptors();

    List<Interceptor> appInterceptors();

    List<Interceptor> sdkNetInterceptors();

    List<Interceptor> appNetInterceptors();

    Interceptor sdkDnsInterceptor();
}
