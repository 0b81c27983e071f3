package com.didi.drouter.proxy;

import com.didi.drouter.store.ClassProxy;

/** Generated-style proxy of the router registry: creates com.lorretro.sfcar.business.KFSFCNavigationInterceptor. */
public class com_lorretro_sfcar_business_KFSFCNavigationInterceptor extends ClassProxy {
    public com_lorretro_sfcar_business_KFSFCNavigationInterceptor() {
        super("com.lorretro.sfcar.business.KFSFCNavigationInterceptor");
    }
}
