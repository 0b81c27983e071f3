package com.didichuxing.omega.sdk.analysis;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Map;

/** Event and error tracking entry of the analytics SDK; hands everything to {@link Omega}. */
public final class Tracker {
    private Tracker() {
    }

    public static void trackEvent(Event event) {
        Omega.trackEvent(event);
    }

    public static void trackEvent(String eventId) {
        Omega.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, String label, Map<String, Object> attrs) {
        Omega.trackEvent(eventId, label, attrs);
    }

    /** An error with a description: the name, the message and the throwable. */
    public static void trackError(String name, String message, Throwable t) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("name", name);
        attrs.put("msg", message);
        attrs.put("error", String.valueOf(t));
        Omega.trackEvent("omg_error", attrs);
        Omega.trackError(name, t);
    }
}
