package com.didi.drouter.utils;

import android.util.Log;

/** Stands in for the router library's logger: a() gives the core logger, c() logs an error. */
public final class RouterLogger {
    private static final RouterLogger CORE = new RouterLogger("DRouterCore");
    private final String tag;

    private RouterLogger(String tag) {
        this.tag = tag;
    }

    public static RouterLogger a() {
        return CORE;
    }

    public void c(String format, Object... args) {
        String msg;
        try {
            msg = args == null || args.length == 0 ? format : String.format(format, args);
        } catch (RuntimeException e) {
            msg = format;
        }
        Log.e(tag, msg);
    }
}
