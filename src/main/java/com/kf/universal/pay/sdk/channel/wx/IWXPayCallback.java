/*
 * Receives a WXPayResult from either WXPayImpl or WXPayEntryActivity.
 */
package com.kf.universal.pay.sdk.channel.wx;

public interface IWXPayCallback {
    void onResult(WXPayResult result);
}
