package com.didi.safety.onesdk.util;

import android.os.Handler;
import android.os.HandlerThread;

/** The one background thread the detection algorithms and picture marking run on, in order. */
public final class AlgoHandler {
    private static Handler inst;

    private AlgoHandler() {
    }

    public static synchronized Handler getInst() {
        if (inst == null) {
            HandlerThread t = new HandlerThread("onesdk-algo");
            t.start();
            inst = new Handler(t.getLooper());
        }
        return inst;
    }
}
