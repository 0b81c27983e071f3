package com.didi.speech.asr;

import android.util.Log;

/** Stands in for the missing debug log of the speech recognizer (tag "asr" when none given). */
public final class AsrLogger {
    private static final String TAG = "asr";

    private AsrLogger() {
    }

    public static void logD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
