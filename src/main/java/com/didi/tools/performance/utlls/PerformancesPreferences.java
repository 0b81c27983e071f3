/*
 * Holds one process-wide SharedPreferences file named "performance" together with a single editor,
 * and exposes typed getters and setters over it. Every setter writes through that shared editor
 * and commits at once through the helper, so callers never commit themselves. The first
 * getInstance call decides which Context opens the file, and later Contexts are ignored.
 */
package com.didi.tools.performance.utlls;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

public class PerformancesPreferences {

    public static final String SHARAED_PREFERENCE_NAME = "performance";
    public static final String NET_CONFIG = "net_config";
    public static final String LAUNCH_SPEED_ENABLE = "launch_speed_enable";
    public static final String PAGE_SPEED_ENABLE = "page_speed_enable";

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built object
     * to other threads.
     */
    public static volatile PerformancesPreferences instance = null;

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public static PerformancesPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (PerformancesPreferences.class) {
                if (instance == null) {
                    // Both fields are filled on a local object before it is assigned to instance,
                    // so no thread can see an instance whose sharedPreferences or editor is still
                    // null.
                    PerformancesPreferences preferences = new PerformancesPreferences();
                    preferences.sharedPreferences = SystemUtils.getSharedPreferences(context, SHARAED_PREFERENCE_NAME, Context.MODE_PRIVATE);
                    preferences.editor = preferences.sharedPreferences.edit();
                    instance = preferences;
                }
            }
        }
        return instance;
    }

    /**
     * Removes every key in the file, including the three keys declared above, and then commits.
     */
    public void clear() {
        editor.clear();
        SystemUtils.commitSharedPreferencesEditor(editor);
    }

    public boolean containsKey(String key) {
        return sharedPreferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        SystemUtils.commitSharedPreferencesEditor(editor);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        SystemUtils.commitSharedPreferencesEditor(editor);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        SystemUtils.commitSharedPreferencesEditor(editor);
    }

    public void putString(String key, String value) {
        // A null or empty value deletes the key instead of storing it. For example,
        // putString(NET_CONFIG, "") followed by getString(NET_CONFIG, "x") returns "x".
        if(!TextUtils.isEmpty(value)) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }
        SystemUtils.commitSharedPreferencesEditor(editor);
    }
 }
