package com.didi.sdk.onehotpatch.commonstatic;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

/**
 * Stands in for the hot-patch module's settings and state: the patch server's host and the app
 * key come from the "hotpatch" preferences (empty until set); a new patch is waiting when the
 * downloader has marked one there.
 */
public final class PatchManager {

    private static final String PREFS = "hotpatch";
    private static final String KEY_HOST = "host";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_NEW_PATCH = "has_new_patch";

    private PatchManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return SystemUtils.getSharedPreferences(context, PREFS, Context.MODE_PRIVATE);
    }

    public static String getHost(Context context) {
        return prefs(context).getString(KEY_HOST, "");
    }

    public static String getAppKey(Context context) {
        return prefs(context).getString(KEY_APP_KEY, context.getPackageName());
    }

    /** Whether a downloaded patch waits for the next start. */
    public static boolean checkHasNewPatch(Context context) {
        return context != null && prefs(context).getBoolean(KEY_NEW_PATCH, false);
    }

    /** Marks (or clears) a downloaded patch that waits for the next start. */
    public static void setHasNewPatch(Context context, boolean hasNewPatch) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putBoolean(KEY_NEW_PATCH, hasNewPatch);
        editor.apply();
    }
}
