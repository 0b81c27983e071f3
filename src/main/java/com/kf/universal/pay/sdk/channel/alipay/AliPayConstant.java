/*
 * Result codes and status strings for the Alipay channel: AliPayResult maps the string statuses
 * onto the int codes, and AliPayImpl uses the package name for its installed-app check.
 */
package com.kf.universal.pay.sdk.channel.alipay;

public class AliPayConstant {
    static final int RESULT_CLOSE = -1;
    static final int RESULT_PROCESS = -2;
    static final int RESULT_SUCCESS = 0;
    static final int RESULT_EXCEPTION = -9999999;
    static final String RESULT_AUTH_SUCCESS = "9000";
    static final String RESULT_AUTH_FAIL = "4000";
    static final String RESULT_AUTH_CANCEL = "6001";
    static final String RESULT_AUTH_NETWORK_ERROR = "6002";

    static final String SCHEMA_ALIPAY = "com.eg.android.AlipayGphone";
}
