/*
 * Thin wrapper over one SharedPreferences file that holds the persisted memory record. A lazily
 * built singleton keeps the preferences and one Editor; every getter reads straight from the
 * preferences, and every writer changes the shared Editor and then hands it to SystemUtils to
 * commit right away.
 */
package com.didichuxing.mas.sdk.quality.collect.perfromacedetect.one;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

/**
 * SharedPreferences封装
 */
public class OnePerformancePreferences {

    /**
     * SharedPreferences 文件名
     */
    public static final String SHARAED_PREFERENCE_NAME = "one_performance_detect";

    /**
     * memory key
     */
    public static final String MEMORY = "memory";

    public static volatile OnePerformancePreferences instance;

    public static OnePerformancePreferences getInstance(Context context) {
        if (null == instance) {
            synchronized (OnePerformancePreferences.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two instances; the volatile field publishes the fully set object.
                if (null == instance) {
                    OnePerformancePreferences of = new OnePerformancePreferences();
                    // Only the first caller's Context is used; later calls get the same instance
                    // whatever they pass.
                    of.preferences = SystemUtils.getSharedPreferences(context, SHARAED_PREFERENCE_NAME, Context.MODE_PRIVATE);
                    of.editor = of.preferences.edit();
                    instance = of;
                }
            }
        }
        return instance;
    }

    public SharedPreferences preferences;

    /**
     * One Editor is reused for every write.
     */
    public SharedPreferences.Editor editor;

    /**
     * Removes every key in the file, not only MEMORY.
     */
    public void clear() {
        editor.clear();
        SystemUtils.commitSharedPreferencesEditor(editor);
    }

    public boolean containsKey(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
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
        // Null or empty values remove the key, so reading it back yields the caller's default;
        // OnePerformanceDetect relies on this to clear the memory record.
        if (!TextUtils.isEmpty(value)) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }
        SystemUtils.commitSharedPreferencesEditor(editor);
    }
}
