package com.didi.drouter.proxy;

import com.didi.drouter.store.ClassProxy;

/** Generated-style proxy of the router registry: creates com.zenvinia.onecar.navigation.KFDCNavigationInterceptor. */
public class com_zenvinia_onecar_navigation_KFDCNavigationInterceptor extends ClassProxy {
    public com_zenvinia_onecar_navigation_KFDCNavigationInterceptor() {
        super("com.zenvinia.onecar.navigation.KFDCNavigationInterceptor");
    }
}
