/*
 * Keeps one boolean in the "mapbusiness_sp" preferences recording whether the depart notification
 * has loaded. markDepartNotificationLoaded sets it to true, and hasLoadedDepartNotication reads it
 * with false as the default.
 */
package com.didi.sdk.map.mapbusiness;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

public class LocalModelHelper {
    private static LocalModelHelper instance;
    private final String preferencesName = "mapbusiness_sp";
    private final String departNoticeFlagKey = "hasLoadDepartNotication";

    private LocalModelHelper() {
    }

    public static LocalModelHelper getInstance() {
        if (instance == null) {
            instance = new LocalModelHelper();
        }
        return instance;
    }

    private SharedPreferences getPreferences(Context context) {
        // A null context yields null, which both callers treat as no flag: reads return false and
        // marks are skipped.
        if (context == null) {
            return null;
        }
        return SystemUtils.a(context, preferencesName, Context.MODE_PRIVATE);
    }

    public final boolean hasLoadedDepartNotication(Context context) {
        SharedPreferences sp = getPreferences(context);
        if (sp == null) {
            return false;
        } else {
            return sp.getBoolean(departNoticeFlagKey, false);
        }
    }

    public final void markDepartNotificationLoaded(Context context) {
        SharedPreferences sp = getPreferences(context);
        if (sp == null) {
            return;
        }
        // The flag is only ever written as true; no method here clears it.
        SystemUtils.a(sp.edit().putBoolean(departNoticeFlagKey, true));
    }
}
