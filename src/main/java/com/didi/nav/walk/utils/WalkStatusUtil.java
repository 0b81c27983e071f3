package com.didi.nav.walk.utils;

/** Names of walk navigation states for logs. */
public final class WalkStatusUtil {
    private WalkStatusUtil() {
    }

    public static String statusString(int status) {
        switch (status) {
            case 0: return "idle(0)";
            case 1: return "navigating(1)";
            case 2: return "arrived(2)";
            case 3: return "off_route(3)";
            default: return "status(" + status + ")";
        }
    }

    public static String viewModelString(int model) {
        switch (model) {
            case 0: return "follow_north(0)";
            case 1: return "follow_heading(1)";
            case 2: return "overview(2)";
            default: return "view_model(" + model + ")";
        }
    }

    public static String gpsStatusString(int gpsStatus) {
        switch (gpsStatus) {
            case 0: return "gps_normal(0)";
            case 1: return "gps_weak(1)";
            case 2: return "gps_lost(2)";
            default: return "gps(" + gpsStatus + ")";
        }
    }
}
