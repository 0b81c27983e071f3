package com.didi.sdk.apm.utils;

import android.util.Log;

import java.util.Map;

/**
 * Stands in for the APM's event reporter: writes each event with its source, message and attributes
 * to logcat (tag "ApmEvent"), where the APM collector picks it up.
 */
public final class EventReporter {
    private static final String TAG = "ApmEvent";

    private EventReporter() {
    }

    public static void report(String event, String source, String message, Map<String, Object> attrs) {
        Log.i(TAG, event + " | " + source + " | " + message + (attrs == null || attrs.isEmpty() ? "" : " | " + attrs));
    }

    public static void trackError(String event, String source, String message) {
        Log.e(TAG, event + " | " + source + " | " + message);
    }
}
