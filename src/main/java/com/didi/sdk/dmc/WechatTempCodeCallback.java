package com.didi.sdk.dmc;

/**
 * Receives the WeChat auth result as JSON text, e.g. {"code":"..."}.
 */
public interface WechatTempCodeCallback {
    void onResult(String result);
}
