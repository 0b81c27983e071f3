/*
 * Payment result callback: only onSuccess is required, failure defaults to no-op, cancel forwards
 * to failure.
 */
package com.kf.universal.open.callback;

/**
 * 支付结果回调
 */
public interface PayCallback {

    /**  支付成功 **/
    void onSuccess();

    /**  支付失败 **/
    default void onFailure() {
    }

    /**  支付取消；未单独处理时按失败回调 **/
    default void onCancel() {
        onFailure();
    }
}
