/*
 * Implements the Zft pay API by handing web signing straight to the given proxy's startSign.
 */
package com.didi.payment.thirdpay.channel.zft;

import com.didi.payment.thirdpay.openapi.IZftPayApi;
import com.didi.payment.thirdpay.web.WebSignProxy;

public class ZftPayImpl implements IZftPayApi {

    @Override
    public final void startWebSign(WebSignProxy proxy) {
        proxy.startSign();
    }

}
