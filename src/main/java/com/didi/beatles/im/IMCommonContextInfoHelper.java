package com.didi.beatles.im;

import android.content.Context;

import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEngine;

/**
 * Host facts the IM logic needs outside the pages, read from the engine: the app context and
 * the platform (service messages) session id IMContext.g(), the uid and the current orders. Before
 * the engine is set up: null / 0.
 */
public final class IMCommonContextInfoHelper {

    private IMCommonContextInfoHelper() {
    }

    public static Context getAppContext() {
        IMEngine engine = IMEngine.peekInstance();
        return engine == null ? null : engine.getAppContext();
    }

    public static long getPlatformSessionId() {
        IMContext context = context();
        return context == null ? 0L : context.g();
    }

    /** The signed-in user's uid (IMContext.k()), or 0. */
    public static long getUid() {
        IMContext context = context();
        return context == null ? 0L : context.k();
    }

    /**
     * When the current order of a product was created (ms): the time the order flow recorded
     * under the key, else the host's IMContext.f(key); 0 when unknown.
     */
    public static long getOrderCreateTime(String key) {
        long time = IMEngine.getOrderCreateTime(key);
        if (time != 0L) {
            return time;
        }
        IMContext context = context();
        return context == null ? 0L : context.f(key);
    }

    /** Whether the order of the key is over (IMContext.o(key)); true when there is no host. */
    public static boolean isOrderFinish(String key) {
        IMContext context = context();
        return context == null || context.o(key);
    }

    private static IMContext context() {
        IMEngine engine = IMEngine.peekInstance();
        return engine == null ? null : engine.getIMContext();
    }
}
