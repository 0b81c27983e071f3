package com.didi.sdk.numsecurity.prefrence;

import android.content.Context;
import android.content.SharedPreferences;

/** Stands in for the masked-call SDK's preferences: whether the driver still sees the first-use guide. */
public final class NsPrefrence {
    private static final String NAME = "num_security_prefs";
    private static final String KEY_DRIVER_FIRST_USE = "driver_first_use";

    private NsPrefrence() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDriverFirstUse(Context context) {
        return context == null || prefs(context).getBoolean(KEY_DRIVER_FIRST_USE, true);
    }

    public static void setDriverFirstUseFlag(Context context, boolean firstUse) {
        if (context != null) prefs(context).edit().putBoolean(KEY_DRIVER_FIRST_USE, firstUse).apply();
    }
}
