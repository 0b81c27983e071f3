package com.didi.sdk.apm;

import android.content.Context;

/** Looks up the system services that the app uses most once at start, so later lookups are warm. */
final class SystemServiceHelper {

    private static final String[] SERVICES = {
            Context.CONNECTIVITY_SERVICE, Context.TELEPHONY_SERVICE, Context.WIFI_SERVICE,
            Context.LOCATION_SERVICE, Context.ACTIVITY_SERVICE, Context.WINDOW_SERVICE};

    private SystemServiceHelper() {
    }

    static void init(Context context) {
        for (String name : SERVICES) {
            try {
                SystemUtils.getSystemService(context, name);
            } catch (Throwable ignored) {
                // a missing service is looked up again when used
            }
        }
    }
}
