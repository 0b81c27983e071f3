package com.didi.sdk.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

/** The ids that the third-party push channels gave this device, kept in preferences by key. */
public final class PushWraperConfig {

    private static final String PREFS = "push_wraper_config";

    private PushWraperConfig() {
    }

    private static SharedPreferences prefs(Context context) {
        return SystemUtils.getSharedPreferences(context, PREFS, Context.MODE_PRIVATE);
    }

    public static void addPushId(Context context, String key, String pushId) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString(key, pushId);
        editor.apply();
    }

    /** The saved id of key, or null. */
    public static String getPushId(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
