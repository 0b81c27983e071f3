/*
 * CMB channel that hands web signing entirely to the given WebSignProxy by calling startSign.
 */
package com.didi.payment.thirdpay.channel.cmb;

import com.didi.payment.thirdpay.openapi.ICmbPayApi;
import com.didi.payment.thirdpay.web.WebSignProxy;

public class CmbPayImpl implements ICmbPayApi {
    @Override
    public final void startWebSign(WebSignProxy proxy) {
        proxy.startSign();
    }
}
