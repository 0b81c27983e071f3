package com.didichuxing.alphaonesdk.utils;

import android.util.Log;

/** Log helper of the detection SDK; the one-argument forms use the tag "AlphaOnesdk". */
public final class AFLog {
    private static final String TAG = "AlphaOnesdk";

    private AFLog() {
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
