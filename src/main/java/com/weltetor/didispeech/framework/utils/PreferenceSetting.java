/*
 * Gives typed read and write access to one private SharedPreferences file, opened through
 * SystemUtils on every call. The path argument is used directly as the preference key.
 */
package com.weltetor.didispeech.framework.utils;

import android.content.Context;

import com.didi.sdk.apm.SystemUtils;

public final class PreferenceSetting {
    /**
     * The file name is the 32-character lowercase MD5 hex of a fixed string, computed once when
     * the class loads.
     */
    public static final String prefsName = CipherUtil.toMd5("dd_speech_setting".getBytes(), false);
    public static final String WAKE_RES = "wakeRes";


    public static int getInt(Context context, String path, int defaultValue) {
        return SystemUtils.getSharedPreferences(context, prefsName, Context.MODE_PRIVATE)
                .getInt(path, defaultValue);
    }

    public static String getString(Context context, String path, String defaultValue) {
        return SystemUtils.getSharedPreferences(context, prefsName, Context.MODE_PRIVATE)
                .getString(path, defaultValue);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background. A later
     * get in the same process already sees the new value, but a crash before the write may lose
     * it.
     */
    public static void setInt(Context context, String path, int value) {
        SystemUtils.getSharedPreferences(context, prefsName, Context.MODE_PRIVATE)
                .edit()
                .putInt(path, value)
                .apply();
    }

    public static void setString(Context context, String path, String value) {
        SystemUtils.getSharedPreferences(context, prefsName, Context.MODE_PRIVATE)
                .edit()
                .putString(path, value)
                .apply();
    }
}
