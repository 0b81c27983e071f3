package com.didi.drouter.proxy;

import com.didi.drouter.store.ClassProxy;

/** Generated-style proxy of the router registry: creates com.lorretro.djcar.common.router.KFDJNavigationInterceptor. */
public class com_lorretro_djcar_common_router_KFDJNavigationInterceptor extends ClassProxy {
    public com_lorretro_djcar_common_router_KFDJNavigationInterceptor() {
        super("com.lorretro.djcar.common.router.KFDJNavigationInterceptor");
    }
}
