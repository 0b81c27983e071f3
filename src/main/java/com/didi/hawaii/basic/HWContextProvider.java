package com.didi.hawaii.basic;

import android.content.Context;

/**
 * Holds the application context for the map and navigation code.
 */
public final class HWContextProvider {

    private static volatile Context context;

    private HWContextProvider() {
    }

    public static Context getContext() {
        return context;
    }

    /** Keeps the application context of the first context given. */
    public static void setContextIfNecessary(Context ctx) {
        if (context == null && ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }
}
