package com.didi.payment.thirdpay.openapi;

import android.content.Context;

/**
 * Alipay for signing: open the sign page url in Alipay, and check it is installed.
 */
public interface IAliPayApi {

    void openSignPage(Context context, String url);

    boolean isAppInstalled();
}
