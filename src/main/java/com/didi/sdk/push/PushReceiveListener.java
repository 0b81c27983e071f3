package com.didi.sdk.push;

/** Stands in for the push library's message listener, registered under a PushKey. */
public interface PushReceiveListener<T extends PushResponse> {

    void onReceive(T response);
}
