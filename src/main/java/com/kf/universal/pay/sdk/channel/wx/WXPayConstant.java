/*
 * Error codes and the log tag shared by the WeChat channel classes.
 */
package com.kf.universal.pay.sdk.channel.wx;

public class WXPayConstant {
    static final int RESULT_NOT_INSTALLED = -5;
    static final int RESULT_EXCEPTION = -9999999;

    static final String TAG = "WXPay";
}
