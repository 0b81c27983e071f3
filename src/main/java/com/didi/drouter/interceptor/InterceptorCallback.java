package com.didi.drouter.interceptor;

/** Stands in for the router library's interceptor callback: a() continues, b() interrupts. */
public interface InterceptorCallback {
    void a();

    void b();
}
