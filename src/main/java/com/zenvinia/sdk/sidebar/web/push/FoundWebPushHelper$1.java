/*
 * Runnable that holds a parsed callback request. When run, it reads the request's redirect URL
 * into a local and does nothing further.
 */
package com.zenvinia.sdk.sidebar.web.push;

class FoundWebPushHelper$1 implements Runnable {
    public final TaxiPassengerBussinessCallbackReq req;

    public FoundWebPushHelper$1(TaxiPassengerBussinessCallbackReq req) {
        this.req = req;
    }

    @Override
    public final void run() {
        String redirect_url = req.redirect_url;
    }
}
