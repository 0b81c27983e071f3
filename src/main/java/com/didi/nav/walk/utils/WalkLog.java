package com.didi.nav.walk.utils;

import com.didi.hawaii.log.HWLog;

/**
 * Logging of the walking navigation code, written through the map and navigation log.
 */
public final class WalkLog {

    private WalkLog() {
    }

    public static void i(String tag, String msg) {
        HWLog.i("walk_" + tag, msg);
    }

    public static void d(String tag, String msg) {
        HWLog.d("walk_" + tag, msg);
    }

    public static void e(String tag, String msg) {
        HWLog.e(1, "walk_" + tag, msg);
    }
}
