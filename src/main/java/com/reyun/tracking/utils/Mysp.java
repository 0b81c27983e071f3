package com.reyun.tracking.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string store of the tracking SDK, one SharedPreferences file per name.
 */
public final class Mysp {
    public static final String DEFAULT_VALUE = "_default_";

    private Mysp() {
    }

    public static void putString(Context context, String prefName, String key, String value) {
        prefs(context, prefName).edit().putString(key, value).apply();
    }

    /** "_default_" when nothing is stored under the key. */
    public static String getString(Context context, String prefName, String key) {
        return prefs(context, prefName).getString(key, DEFAULT_VALUE);
    }

    private static SharedPreferences prefs(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
}
