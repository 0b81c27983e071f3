package com.didi.speechmic;

import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONObject;

/**
 * Queues events for EventManagers and delivers them one at a time, in posting order, on its own
 * "msg-owner" thread.
 */
public class EventManagerMessagePool {

    private static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("msg-owner");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** Drops the events not yet delivered, for every manager. */
    public static void clearPending() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Events posted to a null manager are dropped. A null params object is passed as null. */
    public static void postEvent(final EventManager manager, final String name, JSONObject params,
                                 final byte[] data, final int offset, final int length) {
        if (manager == null) {
            return;
        }
        final String paramStr = params == null ? null : params.toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                manager.dispatchEvent(name, paramStr, data, offset, length);
            }
        });
    }

    public static void postJsonEvent(EventManager manager, String name, JSONObject params) {
        postEvent(manager, name, params, null, 0, 0);
    }
}
