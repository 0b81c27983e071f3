/*
 * Wraps the "performance_scheme" SharedPreferences file as a lazily created singleton with one
 * shared editor. Every write commits right away through SystemUtils.commitSharedPreferencesEditor,
 * and reads go straight to the preferences.
 */
package com.didi.tools.performance.scheme.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

public class SpUtil {
    public static final String SHARAED_PREFERENCE_NAME = "performance_scheme";
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public volatile static SpUtil instance;

    public static final String JOB_ID = "job_id";
    public static final String APP_VERSION = "app_version";
    public static final String BUILD_VERSION = "build_version";
    public static final String ENABLE_UPLOAD_FLAG = "enable_upload_flag";

    /**
     * Only the Context passed on the first call is used, and later calls return the same instance
     * whatever context they pass. The new object gets prefs and editor before it is assigned to
     * instance, so no thread sees it half set.
     */
    public static SpUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SpUtil.class) {
                if (instance == null) {
                    SpUtil spUtil = new SpUtil();
                    spUtil.prefs = SystemUtils.getSharedPreferences(context,
                            SHARAED_PREFERENCE_NAME, Context.MODE_PRIVATE);
                    spUtil.editor = spUtil.prefs.edit();
                    instance = spUtil;
                }
            }
        }
        return instance;
    }

    /**
     * Removes every key in this preferences file, not just the four defined here.
     */
    public void clear() {
        editor.clear();
        SystemUtils.commitSharedPreferencesEditor(editor);
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public boolean getBoolean(String str, boolean z) {
        return prefs.getBoolean(str, z);
    }

    public int getInt(String str, int i) {
        return prefs.getInt(str, i);
    }

    public long getLong(String str, long j) {
        return prefs.getLong(str, j);
    }

    public String getString(String str, String str2) {
        return prefs.getString(str, str2);
    }

    public void putBoolean(String str, boolean z) {
        editor.putBoolean(str, z);
        SystemUtils.commitSharedPreferencesEditor(editor);
    }

    public void putInt(String str, int i) {
        editor.putInt(str, i);
        SystemUtils.commitSharedPreferencesEditor(editor);
    }

    public void putLong(String str, long j) {
        editor.putLong(str, j);
        SystemUtils.commitSharedPreferencesEditor(editor);
    }

    public void putString(String str, String str2) {
        // Null or empty values remove the key instead, so a later getString returns its default.
        if (!TextUtils.isEmpty(str2)) {
            editor.putString(str, str2);
        } else {
            editor.remove(str);
        }
        SystemUtils.commitSharedPreferencesEditor(editor);
    }
}
