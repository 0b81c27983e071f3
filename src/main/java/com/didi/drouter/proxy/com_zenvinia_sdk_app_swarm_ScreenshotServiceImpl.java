package com.didi.drouter.proxy;

import com.didi.drouter.store.ClassProxy;

/** Generated-style proxy of the router registry: creates com.zenvinia.sdk.app.swarm.ScreenshotServiceImpl. */
public class com_zenvinia_sdk_app_swarm_ScreenshotServiceImpl extends ClassProxy {
    public com_zenvinia_sdk_app_swarm_ScreenshotServiceImpl() {
        super("com.zenvinia.sdk.app.swarm.ScreenshotServiceImpl");
    }
}
