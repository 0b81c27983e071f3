package com.didi.drouter.router;

/** Stands in for the router library's per-request interceptor and its continue/interrupt hook. */
public interface IRouterInterceptor {
    void handle(Request request);

    interface IInterceptor {
        void onContinue();

        void onInterrupt();
    }
}
