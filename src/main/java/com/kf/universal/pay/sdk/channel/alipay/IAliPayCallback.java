/*
 * Receives each AliPayResult; AliPayImpl invokes it on the main thread.
 */
package com.kf.universal.pay.sdk.channel.alipay;

public interface IAliPayCallback {
    void onResult(AliPayResult result);
}
