/*
 * The sign contract, implemented by GlobalPayMethodModel. Every method returns void and reports
 * its outcome only through the callback passed in.
 */
package com.didi.payment.sign.sdk.server.global;

import com.didi.payment.sign.sdk.server.global.request.SignCancelReq;
import com.didi.payment.sign.sdk.server.global.request.SignPollingQueryReq;
import com.didi.payment.sign.sdk.server.global.request.SignReq;
import com.didi.payment.sign.sdk.server.global.response.SignCancelResp;
import com.didi.payment.sign.sdk.server.global.response.SignPollingQueryResp;
import com.didi.payment.sign.sdk.server.global.response.SignResultResp;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * Global (PayPal, PayPay) sign calls: request the sign page, poll the sign result, cancel a sign.
 */
public interface IGlobalPayMethodModel {
    /**
     * The caller fills in channelId and bindType before the call.
     */
    void requestSign(SignReq req, RpcService.Callback<SignResultResp> callback);

    /**
     * Each call sends a single poll, and repeating it until the sign settles is up to the caller.
     */
    void querySignPolling(SignPollingQueryReq req, RpcService.Callback<SignPollingQueryResp> callback);

    /**
     * Only the request's channelId is sent.
     */
    void cancelSign(SignCancelReq req, RpcService.Callback<SignCancelResp> callback);
}
