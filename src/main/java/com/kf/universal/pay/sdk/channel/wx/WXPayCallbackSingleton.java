/*
 * Process-wide holder shared by WXPayImpl and WXPayEntryActivity. registerApp stores the app id
 * here and setCallback stores the callback, and the entry activity reads both back later. As a
 * result, only the most recently set callback receives results.
 */
package com.kf.universal.pay.sdk.channel.wx;

import com.kf.universal.base.singleton.SingletonHolder;

/**
 * @Description
 * WXPayEntryActivity delivers the result back through this singleton
 */
public class WXPayCallbackSingleton {

    private IWXPayCallback callback;
    private String appId;

    private WXPayCallbackSingleton() {
    }

    public static WXPayCallbackSingleton getInstance() {
        return SingletonHolder.getInstance(WXPayCallbackSingleton.class);
    }

    public final void setCallback(IWXPayCallback callback) {
        this.callback = callback;
    }

    public final IWXPayCallback getCallback() {
        return this.callback;
    }

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }
}
