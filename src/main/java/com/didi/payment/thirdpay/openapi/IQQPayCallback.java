package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.channel.qq.QQPayResult;

/**
 * Hears the QQ wallet's answer (retCode 0 is paid).
 */
public interface IQQPayCallback {
    void onQQPayResult(QQPayResult result);
}
