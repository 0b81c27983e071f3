package com.didi.drouter.interceptor;

import com.didi.drouter.router.Request;

/**
 * Stands in for the router library's global interceptor: runs before a request reaches its target
 * and answers through the callback (a = continue, b = interrupt).
 */
public interface IInterceptor {
    void a(Request request, InterceptorCallback callback);
}
