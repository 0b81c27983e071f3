package com.didi.sdk.push;

/** Stands in for the push library's connection listener: told of each connect or failure. */
public interface PushConnectionListener {

    void onConnection(PushConnResult result);
}
