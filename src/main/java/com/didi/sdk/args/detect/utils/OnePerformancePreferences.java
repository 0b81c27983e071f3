/*
 * A process-wide singleton over one private SharedPreferences file. All writes go through a single
 * shared editor and are committed at once through SystemUtils. The constants hold the file name
 * and the keys stored in it.
 */
package com.didi.sdk.args.detect.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

public class OnePerformancePreferences {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    public static volatile OnePerformancePreferences instance;

    public static final String SHARAED_PREFERENCE_NAME = "one_performance_detect";

    public static final String MEMORY = "memory";

    public static final String REPORT_APP_DATA_SIZE_EVENT_KEY = "report_app_data_size";

    public static final String AB_PERFORMANCE_OPTIMIZATION_KEY = "ab_performance_optimization";

    public static final String REPORT_APP_DATA_DEPTH_SIZE_KEY = "app_data_depth_size";

    /**
     * Only the first call's context is used. The field is assigned only after preferences and
     * editor are set, so no thread sees a half-built instance.
     */
    public static OnePerformancePreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (OnePerformancePreferences.class) {
                if (instance == null) {
                    OnePerformancePreferences newInstance = new OnePerformancePreferences();
                    newInstance.preferences = SystemUtils.getSharedPreferences(context, SHARAED_PREFERENCE_NAME,
                            Context.MODE_PRIVATE);
                    newInstance.editor = newInstance.preferences.edit();
                    instance = newInstance;
                }
            }
        }
        return instance;
    }

    /**
     * 保存boolean值
     */
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        SystemUtils.commitSharedPreferencesEditor(editor);
    }

    /**
     * 保存String值
     */
    public void putString(String key, String value) {
        // A null or empty value removes the key instead of storing an empty string.
        if (!TextUtils.isEmpty(value)) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }
        SystemUtils.commitSharedPreferencesEditor(editor);
    }

    /**
     * 保存整型值
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        SystemUtils.commitSharedPreferencesEditor(editor);
    }

    /**
     * 保存long值
     */
    public void putLong(String key, long value) {
        editor.putLong(key, value);
        SystemUtils.commitSharedPreferencesEditor(editor);
    }

    /**
     * 得到保存的boolean值
     */
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * 得到保存的String值
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * 得到保存的整型值
     */
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * 得到保存的long值
     */
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * 是否包含该key
     */
    public boolean containsKey(String key) {
        return preferences.contains(key);
    }

    /**
     * 清除shares
     *
     */
    public void clear() {
        // Removes every key in the file, not only the ones named here.
        editor.clear();
        SystemUtils.commitSharedPreferencesEditor(editor);
    }
}
