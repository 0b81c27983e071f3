/*
 * Wraps one private SharedPreferences file, named after the package, behind a lazily created
 * singleton with typed getters and putters. Reads return the given default when the key is absent.
 * Each put is its own edit, saved with apply.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.upgrade.util.SystemUtil;

public class UpgradeSpManager {

    private static UpgradeSpManager instance;
    private SharedPreferences preferences;

    private UpgradeSpManager(Context context) {
        // For a package name "a.b" the file is "a.b_preferences".
        String fileName = SystemUtil.getPackageName() + "_" + "preferences";
        preferences = SystemUtils
                .getSharedPreferences(context.getApplicationContext(),
                        fileName,
                        Context.MODE_PRIVATE);
    }

    public static UpgradeSpManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no Activity. The
            // context passed on later calls is ignored once the instance exists.
            instance = new UpgradeSpManager(context.getApplicationContext());
        }
        return instance;
    }

    public final long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public final int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public final String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public final void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        applyEditor(editor);
    }

    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        applyEditor(editor);
    }

    public final void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        applyEditor(editor);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background without
     * reporting errors, so a get right after a put already sees the new value.
     */
    private void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
