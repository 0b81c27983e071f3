/*
 * Wraps OmegaSDK event tracking: each tracking method logs the event id at debug level, passes it
 * to checkEventName, then forwards the event to OmegaSDK.trackEvent; putGlobalValue logs and sets
 * a global key-value pair.
 */
package com.zenvinia.onecar.utils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

public class OmegaUtils {

    public static void trackEvent(String eventId) {
        LogUtil.logDebug("trackEvent:" + eventId);
        checkEventName(eventId);
        OmegaSDK.trackEvent(eventId);
    }

    public static void trackEventWithProperties(String eventId, String label, Map<String, Object> infos) {
        LogUtil.logDebug("trackEvent:" + eventId);
        checkEventName(eventId);
        // Sends null as the second argument and infos as the third.
        OmegaSDK.trackEvent(eventId, null, infos);
    }

    public static void trackEventWithMap(String eventId, Map<String, Object> infos) {
        LogUtil.logDebug("trackEvent:" + eventId);
        checkEventName(eventId);
        OmegaSDK.trackEvent(eventId, infos);
    }

    /** Same as trackEventWithMap; null maps are sent as null. */
    public static void trackEvent(String eventId, Map<String, ?> infos) {
        trackEventWithMap(eventId, (Map<String, Object>) infos);
    }

    /** One attribute: sends a map holding just key to value. */
    public static void trackEvent(String eventId, String key, Object value) {
        // A new HashMap is built per call, so a null key or value is stored as given.
        Map<String, Object> infos = new java.util.HashMap<>();
        infos.put(key, value);
        trackEventWithMap(eventId, infos);
    }

    public static void putGlobalValue(String key, Object value) {
        // For a null value the log shows " is null", but the null itself is still passed to
        // putGlobalKV.
        LogUtil.logDebug("putGlobal:" + key + ", value: " + (value != null ? value.toString() : " is null"));
        OmegaSDK.putGlobalKV(key, value);
    }

    private static void checkEventName(String eventId) {
    }

}
