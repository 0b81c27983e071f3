package com.telvevan.common.tracesdk;

import android.util.Log;

/**
 * Log sink of the trace SDK: messages go to the log interface the host set through
 * {@link TraceManager#setLogInterface}; with none set they are dropped. Debug lines go to logcat.
 */
public final class LogHelper {
    private static final String TAG = "TraceSDK";

    public static final class SingleHolder {
        public static final LogHelper INSTANCE = new LogHelper();
    }

    public volatile IBamaiLogInterface logInterface;

    private LogHelper() {
    }

    public static LogHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void logBamai(String msg) {
        IBamaiLogInterface l = logInterface;
        if (l != null) {
            l.log(msg);
        }
    }

    public static void log(String msg) {
        getInstance().logBamai(msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
