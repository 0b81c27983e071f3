package com.didi.drouter.proxy;

import com.didi.drouter.store.ClassProxy;

/** Generated-style proxy of the router registry: creates com.zenvinia.sdk.app.navigation.interceptor.BusinessPrivacyInterceptor. */
public class com_zenvinia_sdk_app_navigation_interceptor_BusinessPrivacyInterceptor extends ClassProxy {
    public com_zenvinia_sdk_app_navigation_interceptor_BusinessPrivacyInterceptor() {
        super("com.zenvinia.sdk.app.navigation.interceptor.BusinessPrivacyInterceptor");
    }
}
