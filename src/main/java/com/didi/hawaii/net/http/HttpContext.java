package com.didi.hawaii.net.http;

import android.content.Context;

/** Holds the context the net layer was set up with. */
public final class HttpContext {
    private static volatile Context context;

    private HttpContext() {
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
