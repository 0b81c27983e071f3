package com.didi.map;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/** The map engine's usage reports. */
public final class MapOmegaUtil {

    private static final String MAP_CLICK_EVENT = "map_element_click";

    private MapOmegaUtil() {
    }

    public static void trackEvent(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params == null ? new HashMap<String, Object>() : params);
    }

    /** Reports a tap on a map element: what kind (1 traffic icon, 2 poi link) and its item type. */
    public static void reportMapClick(int kind, int itemType) {
        Map<String, Object> params = new HashMap<>();
        params.put("kind", kind);
        params.put("item_type", itemType);
        Omega.trackEvent(MAP_CLICK_EVENT, params);
    }
}
