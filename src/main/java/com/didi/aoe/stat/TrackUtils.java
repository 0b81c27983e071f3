/*
 * Forwards tracking events with their parameter maps to the analytics SDK; trackKeyValue first
 * wraps one string key and value in a new HashMap.
 */
package com.didi.aoe.stat;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public final class TrackUtils {

    public static void trackEvent(String eventId, Map<String, Object> params) {
        OmegaSDK.trackEvent(eventId, params);
    }

    public static void trackKeyValue(String eventId, String k, String v) {
        Map<String, Object> param = new HashMap<>();
        param.put(k, v);
        trackEvent(eventId, param);
    }
}
