package com.didi.hawiinav.common.utils;

import com.didi.hawaii.log.HWLog;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/** Navigation log lines and the few events the navigation reports. */
public final class NaviLogger {
    private static final String TAG = "NaviLogger";

    private NaviLogger() {
    }

    public static void log(String msg) {
        HWLog.i(TAG, msg);
    }

    /** Logs how a location was attached to a route. */
    public static void logAttach(String routeName, Object attachResult) {
        HWLog.i(TAG, "attach route=" + routeName + " result=" + attachResult);
    }

    public static void reportEvent(String eventId, Map<String, Object> params) {
        try {
            OmegaSDK.trackEvent(eventId, params);
        } catch (Throwable ignored) {
        }
    }

    /** A route result was thrown away (it came for an outdated request). */
    public static void reportDiscard() {
        reportEvent("hawaii_sdk_route_discard", new HashMap<>());
    }

    /** A route's ETA table does not fit its declared span. */
    public static void reportEtaEda(int horizonMinutes, int interval, String eventId) {
        Map<String, Object> p = new HashMap<>();
        p.put("horizon", horizonMinutes);
        p.put("interval", interval);
        reportEvent(eventId, p);
    }
}
