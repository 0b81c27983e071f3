package com.didi.common.map.model;

import android.util.Log;

/** Logs the size of parsed data under tag; a negative size is logged as an error. */
public final class SizeChecker {
    private SizeChecker() {
    }

    public static boolean checkSize(int size, String message, String tag) {
        if (size < 0) {
            Log.e(tag, message + size);
            return false;
        }
        Log.i(tag, message + size);
        return true;
    }
}
