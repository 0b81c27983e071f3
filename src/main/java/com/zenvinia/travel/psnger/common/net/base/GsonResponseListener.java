package com.zenvinia.travel.psnger.common.net.base;

/**
 * Callback of a travel request whose reply is parsed with Gson into T. onSuccess gets the parsed
 * reply; onError gets an error code (-1 for a network failure or an unreadable reply); onFinish
 * comes last, after either.
 */
public abstract class GsonResponseListener<T> {

    public abstract void onSuccess(T t);

    public void onError(int errno) {
    }

    public void onFinish() {
    }
}
