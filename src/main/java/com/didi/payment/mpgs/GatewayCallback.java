package com.didi.payment.mpgs;

/**
 * The result of a gateway request, delivered on the main thread.
 */
public interface GatewayCallback {

    void onSuccess();

    void onError(Throwable throwable);
}
