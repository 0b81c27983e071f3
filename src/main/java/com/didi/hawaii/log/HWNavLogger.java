/*
 * Non-instantiable holder of static init and logEvent entry points.
 */
package com.didi.hawaii.log;

import android.content.Context;

public final class HWNavLogger {

    private HWNavLogger() {
    }

    static void init(final Context context) {

    }

    public static void logEvent() {}

}
