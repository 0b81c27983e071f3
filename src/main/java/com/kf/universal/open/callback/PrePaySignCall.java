package com.kf.universal.open.callback;

/**
 * 预支付签约的结果回调
 */
public interface PrePaySignCall {

    /**
     * 成功签约回调
     */
    void onSuccess();
}
