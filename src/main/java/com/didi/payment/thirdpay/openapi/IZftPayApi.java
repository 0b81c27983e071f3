package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.web.WebSignProxy;

/**
 * The Zft channel signs in a web page, through the caller's proxy.
 */
public interface IZftPayApi {

    void startWebSign(WebSignProxy proxy);
}
