package com.didi.payment.paymethod.open.callback;

/** Told the result of a sign (onResult) and, before it, that the sign page has finished (onFinish). */
public interface SignCallback extends Callback {
    void onFinish();
}
