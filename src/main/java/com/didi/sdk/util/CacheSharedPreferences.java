package com.didi.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.sdk.util.ContextUtils;

/**
 * 本地缓存偏好，保存页面与业务需要跨启动保留的字符串值（native cache）。
 */
public class CacheSharedPreferences {

    private static final String PREFS_NAME = "cache_shared_preferences";

    private static volatile CacheSharedPreferences instance;

    private SharedPreferences prefs;

    private CacheSharedPreferences() {
    }

    public static CacheSharedPreferences getInstance() {
        if (instance == null) {
            synchronized (CacheSharedPreferences.class) {
                if (instance == null) {
                    instance = new CacheSharedPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the preference file on first use, once the application context is known.
     */
    private SharedPreferences prefs() {
        if (prefs == null) {
            Context context = ContextUtils.getAppContext();
            if (context != null) {
                prefs = SystemUtils.getSharedPreferences(context, PREFS_NAME, Context.MODE_PRIVATE);
            }
        }
        return prefs;
    }

    /**
     * Returns the stored value of key, or null when nothing is stored.
     */
    public String getNativeCache(String key) {
        SharedPreferences sp = prefs();
        return sp == null ? null : sp.getString(key, null);
    }

    public void setNativeCache(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }
}
