package com.didi.sdk.push.manager;

/** Told of each push connection outcome (through DPushManager.registerReconnectionListener). */
public interface ConnectionListener {

    void onConnection(Result result);
}
