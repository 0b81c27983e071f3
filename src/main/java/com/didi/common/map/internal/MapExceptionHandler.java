package com.didi.common.map.internal;

import android.util.Log;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/** Reports calls that the current map engine does not offer; they are logged, never rethrown. */
public final class MapExceptionHandler {
    private static final String TAG = "CommonMap";

    private MapExceptionHandler() {
    }

    public static void handle(MapNotExistApiException e) {
        handleException(e);
    }

    public static void handleException(Exception e) {
        Log.w(TAG, "map api not offered: " + (e == null ? "null" : e.getMessage()));
    }

    public static void handleSettingsException(Exception e) {
        Log.w(TAG, "map setting not offered: " + (e == null ? "null" : e.getMessage()));
    }
}
