package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.web.WebSignProxy;

/**
 * The CMB (China Merchants Bank) channel signs in a web page, through the caller's proxy.
 */
public interface ICmbPayApi {

    void startWebSign(WebSignProxy proxy);
}
