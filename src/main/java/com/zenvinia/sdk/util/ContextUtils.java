package com.zenvinia.sdk.util;

import android.content.Context;

/**
 * Holds whatever was last passed to setAppContext, and null until the first call.
 */
public class ContextUtils {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context ctx) {
        appContext = ctx;
    }
}
