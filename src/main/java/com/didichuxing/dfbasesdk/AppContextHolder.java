package com.didichuxing.dfbasesdk;

import android.content.Context;

/** Holds the application context of the safety SDKs. */
public final class AppContextHolder {

    private static volatile Context appContext;

    private AppContextHolder() {
    }

    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    /** Short name of {@link #getAppContext()}. */
    public static Context a() {
        return appContext;
    }

    /** Short name of {@link #init}. */
    public static void a(Context context) {
        init(context);
    }
}
