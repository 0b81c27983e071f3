/*
 * Stores guide flags in the "didiguide" preferences; shouldShowGuide always returns false, so the
 * guide is never shown.
 */
package com.zenvinia.sdk.app.launch.guide;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

public class GuideUtil {
    private static SharedPreferences prefs;

    public static void markStarted(Context context) {
        prefs = SystemUtils.getSharedPreferences(context, "didiguide", Context.MODE_PRIVATE);
        if (prefs.getBoolean("STARTED", false)) {
            return;
        }
        prefs.edit().putBoolean("STARTED", true).apply();
    }

    public static boolean shouldShowGuide(Context context) {
        return false;
    }

    /**
     * Uses the prefs set by markStarted, which must run first; it writes false whatever needGuide
     * is.
     */
    public static void clearNeedGuide(Context context, boolean needGuide) {
        prefs.edit().putBoolean("NEED_GUIDE", false).apply();
    }
}
