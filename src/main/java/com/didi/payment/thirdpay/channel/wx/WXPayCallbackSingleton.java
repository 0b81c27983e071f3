/*
 * Process-wide holder, obtained through SingletonHolder, for the WeChat app id and the pay
 * callback that the entry activities and pay implementations read.
 */
package com.didi.payment.thirdpay.channel.wx;

import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.util.SingletonHolder;

public class WXPayCallbackSingleton {
    /**
     * Null means no listener; each response handler checks this before building a result.
     */
    IWXPayCallback callback;
    private String appId;

    private WXPayCallbackSingleton() {
    }

    public static WXPayCallbackSingleton getInstance() {
        return SingletonHolder.getInstance(WXPayCallbackSingleton.class);
    }

    public final IWXPayCallback getCallback() {
        return this.callback;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

}
