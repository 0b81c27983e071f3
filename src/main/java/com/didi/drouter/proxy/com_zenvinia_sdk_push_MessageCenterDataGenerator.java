package com.didi.drouter.proxy;

import com.didi.drouter.store.ClassProxy;

/** Generated-style proxy of the router registry: creates com.zenvinia.sdk.push.MessageCenterDataGenerator. */
public class com_zenvinia_sdk_push_MessageCenterDataGenerator extends ClassProxy {
    public com_zenvinia_sdk_push_MessageCenterDataGenerator() {
        super("com.zenvinia.sdk.push.MessageCenterDataGenerator");
    }
}
