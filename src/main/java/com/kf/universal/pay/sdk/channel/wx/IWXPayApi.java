/*
 * WeChat channel contract: app registration, capability checks, payment and auth requests, and the
 * callback that receives their results through a shared singleton.
 */
package com.kf.universal.pay.sdk.channel.wx;

import java.util.HashMap;

public interface IWXPayApi {

    void registerApp(String appId);

    void unregisterApp();

    boolean isSupportPay();

    boolean isSupportPayHK();

    boolean isInstalled();

    void pay(HashMap<String, Object> request);

    void payHK(HashMap<String, Object> request);

    void verifyAuth();

    void setCallback(IWXPayCallback callback);

    void clearCallback();
}
