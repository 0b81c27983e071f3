package com.didi.drouter.proxy;

import com.didi.drouter.store.ClassProxy;

/** Generated-style proxy of the router registry: creates com.zenvinia.sdk.app.SchemeDispatcherResult. */
public class com_zenvinia_sdk_app_SchemeDispatcherResult extends ClassProxy {
    public com_zenvinia_sdk_app_SchemeDispatcherResult() {
        super("com.zenvinia.sdk.app.SchemeDispatcherResult");
    }
}
