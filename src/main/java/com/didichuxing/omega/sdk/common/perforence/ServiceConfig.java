package com.didichuxing.omega.sdk.common.perforence;

import android.content.Context;
import android.content.SharedPreferences;

import com.didichuxing.omega.sdk.common.utils.CommonUtil;

/** Remembered switches of the analytics SDK, kept across launches. */
public final class ServiceConfig {

    private static final ServiceConfig INSTANCE = new ServiceConfig();

    private ServiceConfig() {
    }

    public static ServiceConfig getInstance() {
        return INSTANCE;
    }

    /** Same as {@link #getInstance()}. */
    public static ServiceConfig getInstanse() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context c = CommonUtil.getContext();
        return c == null ? null : c.getSharedPreferences("omega_service_config", Context.MODE_PRIVATE);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        SharedPreferences p = prefs();
        return p == null ? defaultValue : p.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        }
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences p = prefs();
        return p == null ? defaultValue : p.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong(key, value).apply();
        }
    }
}
