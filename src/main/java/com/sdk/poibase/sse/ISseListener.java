/*
 * Receives lifecycle and message callbacks of an event stream; getType names the type expected for
 * each message's payload.
 */
package com.sdk.poibase.sse;

import java.lang.reflect.Type;

import retrofit2.Call;

public interface ISseListener<T> {
    void onConnected(Call call);
    void onMessage(Call call, String result, T msgData);
    void onError(Throwable t);
    void onClosed();
    Type getType();
}
