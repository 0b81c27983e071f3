/*
 * Adds pending and finished hooks to Callback for the sign flow.
 */
package com.didi.payment.sign.sdk.open.callback;

public interface SignCallback extends Callback {
    void onSignPending();

    void onSignFinished();
}
