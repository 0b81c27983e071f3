package com.zenvinia.travel.psnger.common.net.base;

/**
 * Stands in for the missing travel request callback com.zenvinia.travel.psnger.common.net.base.ResponseListener.
 * Every callback is empty by default; a listener overrides the ones it needs.
 */
public abstract class ResponseListener<T> {

    /** The request succeeded (errno 0). */
    public void onSuccess(T t) {
    }

    /** The server answered with an error code. */
    public void onError(T t) {
    }

    /** The request failed (network or parse). */
    public void onFail(T t) {
    }

    /** Called last, after any of the others. */
    public void onFinish(T t) {
    }
}
