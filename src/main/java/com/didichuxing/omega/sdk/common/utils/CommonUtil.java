package com.didichuxing.omega.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.impl.IOmegaToggleService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.SecureRandom;

/** Shared state and helpers of the analytics SDK. */
public final class CommonUtil {

    private static volatile Context context;
    private static volatile String appVersion = "";
    private static volatile OmegaConfig.IGetCityId cityIdGetter;
    private static String key;
    private static IOmegaToggleService toggleService;

    private CommonUtil() {
    }

    public static void setContext(Context c) {
        context = c == null ? null : (c.getApplicationContext() != null ? c.getApplicationContext() : c);
    }

    public static Context getContext() {
        return context;
    }

    public static void setAppVersion(String version) {
        appVersion = version == null ? "" : version;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setGetCityId(OmegaConfig.IGetCityId getter) {
        cityIdGetter = getter;
    }

    public static int getCityId() {
        OmegaConfig.IGetCityId g = cityIdGetter;
        try {
            return g == null ? -1 : g.getCityId();
        } catch (Throwable t) {
            return -1;
        }
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * The key the local event cache is encrypted with: random per install, made on first use and
     * kept in the app's private preferences.
     */
    public static synchronized String getKey() {
        if (key == null) {
            Context c = context;
            SharedPreferences p = c == null ? null : c.getSharedPreferences("omega_persistent", Context.MODE_PRIVATE);
            String k = p == null ? null : p.getString("cache_key", null);
            if (k == null) {
                byte[] b = new byte[16];
                new SecureRandom().nextBytes(b);
                k = Base64.encodeToString(b, Base64.NO_WRAP);
                if (p != null) {
                    p.edit().putString("cache_key", k).apply();
                } else {
                    return k;
                }
            }
            key = k;
        }
        return key;
    }

    private static synchronized IOmegaToggleService toggles() {
        if (toggleService == null) {
            toggleService = ServiceLoader.load(IOmegaToggleService.class).get();
        }
        return toggleService;
    }

    /** Whether the named toggle is on (off when the app supplies no toggle service). */
    public static boolean allow(String toggleName) {
        IOmegaToggleService t = toggles();
        try {
            return t != null && t.isEnabled(toggleName);
        } catch (Throwable e) {
            return false;
        }
    }

    /** An experiment parameter of the named toggle, or the default. */
    public static <T> T getParams(String toggleName, String paramKey, T defaultValue) {
        IOmegaToggleService t = toggles();
        try {
            T v = t == null ? null : t.getExperimentValue(toggleName, paramKey, defaultValue);
            return v == null ? defaultValue : v;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /** Events that bundle other events ("omg_pkg" prefix) are sent at once. */
    public static boolean isEventPackage(Event event) {
        return event != null && event.getEventId() != null && event.getEventId().startsWith("omg_pkg");
    }

    public static String getTraceInfo(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
