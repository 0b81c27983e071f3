package com.zenvinia.sdk.util;

import android.content.Context;

public class ContextUtils {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context ctx) {
        appContext = ctx;
    }

    /** Same as {@link #getAppContext()}. */
    public static Context getApplicationContext() {
        return appContext;
    }

    /** Same as {@link #getAppContext()}. */
    public static Context a() {
        return appContext;
    }

    /** Keeps the application context of the given context. */
    public static void initApplicationContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app == null ? context : app;
        }
    }
}
