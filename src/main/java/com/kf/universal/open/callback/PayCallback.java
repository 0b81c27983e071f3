package com.kf.universal.open.callback;

/**
 * 支付结果回调
 */
public interface PayCallback {

    /**  支付成功 **/
    void onSuccess();

    /**  支付失败 **/
    void onFailure();
}
