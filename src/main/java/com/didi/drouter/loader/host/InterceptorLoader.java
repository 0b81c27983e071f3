package com.didi.drouter.loader.host;

/**
 * Interceptor registry of the router (the build's annotation processing would generate it): the
 * app's classes that carry @Interceptor, run before every request in this order.
 */
public final class InterceptorLoader {
    private InterceptorLoader() {
    }

    public static final String[] INTERCEPTORS = {
            "com.zenvinia.sdk.app.scheme.onetravel.page.interceptor.PageInterceptor",
    };
}
