package com.didi.drouter.proxy;

import com.didi.drouter.store.ClassProxy;

/** Generated-style proxy of the router registry: creates com.zenvinia.sdk.app.navigation.interceptor.KFWebNavigationInterceptor. */
public class com_zenvinia_sdk_app_navigation_interceptor_KFWebNavigationInterceptor extends ClassProxy {
    public com_zenvinia_sdk_app_navigation_interceptor_KFWebNavigationInterceptor() {
        super("com.zenvinia.sdk.app.navigation.interceptor.KFWebNavigationInterceptor");
    }
}
