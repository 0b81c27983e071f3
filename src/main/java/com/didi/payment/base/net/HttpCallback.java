/*
 * Receives a JSONObject or raw string on success, or an HttpError.
 */
package com.didi.payment.base.net;

/**
 * 封装外部Http请求回调数据
 */
public interface HttpCallback {
    void onSuccess(Object response);

    void onError(HttpError error);
}
