/*
 * Tracks whether the push client has made its first connection. init registers a listener that
 * sets the flag on the first connection and then unregisters itself, so the flag only moves from
 * false to true, and connectInited reads it.
 */
package com.didiglobal.carrot.trans;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class PushListener {
    public static final AtomicBoolean inited = new AtomicBoolean(false);

    public static boolean connectInited() {
        return inited.get();
    }

    public static void init() {
        try {
            final PushConnectionListener listener = new PushConnectionListener() {
                @Override
                public void onConnection(PushConnResult pushConnResult) {
                    inited.set(true);
                    PushClient.getClient().unregisterConnectionListener(this);
                }
            };
            // Any error while registering is swallowed, and the flag then stays false.
            PushClient.getClient().registerConnectionListener(listener);
        } catch (Throwable ignored) {
        }
    }
}
