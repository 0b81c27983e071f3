package com.didi.safety.god.http;

import android.app.Activity;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the document capture flow: each call sends one event with the given values (and,
 * with an activity, the page it happened on).
 */
public final class SafetyTraceEventHandler {
    private static final String EVENT_TRACE = "tech_safety_god_trace";
    private static final String EVENT_REPORT = "tech_safety_god_report";

    private SafetyTraceEventHandler() {
    }

    public static void trace(Map<String, Object> params) {
        Omega.trackEvent(EVENT_TRACE, params == null ? new HashMap<String, Object>() : new HashMap<>(params));
    }

    public static void traceEvent(Map<String, Object> params) {
        trace(params);
    }

    public static void trackEvent(Map<String, Object> params) {
        trace(params);
    }

    public static void traceWithContext(Map<String, Object> params, Activity activity) {
        Map<String, Object> m = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        if (activity != null) {
            m.put("page", activity.getClass().getSimpleName());
        }
        Omega.trackEvent(EVENT_TRACE, m);
    }

    public static void reportEvent(Map<String, Object> data) {
        Omega.trackEvent(EVENT_REPORT, data == null ? new HashMap<String, Object>() : new HashMap<>(data));
    }
}
