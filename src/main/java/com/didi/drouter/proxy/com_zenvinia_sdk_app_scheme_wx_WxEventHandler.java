package com.didi.drouter.proxy;

import com.didi.drouter.store.ClassProxy;

/** Generated-style proxy of the router registry: creates com.zenvinia.sdk.app.scheme.wx.WxEventHandler. */
public class com_zenvinia_sdk_app_scheme_wx_WxEventHandler extends ClassProxy {
    public com_zenvinia_sdk_app_scheme_wx_WxEventHandler() {
        super("com.zenvinia.sdk.app.scheme.wx.WxEventHandler");
    }
}
