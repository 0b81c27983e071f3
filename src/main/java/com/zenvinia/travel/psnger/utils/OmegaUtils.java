package com.zenvinia.travel.psnger.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

/** The travel SDK's event tracking and global event attributes, sent through Omega. */
public class OmegaUtils {

    public static void track(String eventId) {
        Omega.trackEvent(eventId);
    }

    public static void trackEvent(String eventId) {
        Omega.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }

    /** Same as trackEvent(eventId, params). */
    public static void a(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }

    public static void putGlobalAttr(String key, String value) {
        Omega.putGlobalAttr(key, value == null ? "" : value);
    }

    /** Clears a global attribute (sets it empty). */
    public static void removeGlobalAttr(String key) {
        Omega.putGlobalAttr(key, "");
    }
}
