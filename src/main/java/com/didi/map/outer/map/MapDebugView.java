package com.didi.map.outer.map;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Collects the map and navigation debug lines (the last 50) that a debug overlay shows, and logs
 * each one.
 */
public final class MapDebugView {
    private static final String TAG = "MapDebugView";
    private static final int MAX_LINES = 50;
    private static final Deque<String> LINES = new ArrayDeque<>();
    private static String ttlInfo;

    private MapDebugView() {
    }

    public static synchronized void pushDebugText(String text) {
        if (LINES.size() >= MAX_LINES) {
            LINES.removeFirst();
        }
        LINES.addLast(text);
        Log.d(TAG, text);
    }

    /** The traffic data's expiry, shown apart from the other lines. */
    public static synchronized void showTTLTimeInfo(String info) {
        ttlInfo = info;
        Log.d(TAG, info);
    }

    /** Tells the overlay that something of the given type changed. */
    public static void notifiedDebugView(String type, Object data) {
        pushDebugText("notified " + type + (data == null ? "" : ": " + data));
    }

    public static synchronized List<String> getDebugLines() {
        return new ArrayList<>(LINES);
    }

    public static synchronized String getTTLTimeInfo() {
        return ttlInfo;
    }
}
