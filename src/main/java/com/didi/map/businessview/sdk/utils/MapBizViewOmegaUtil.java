/*
 * Reports card interaction events to Omega. Each public method builds the same parameter map from
 * the order, search, city, POI and entrance values and sends it under its own event name.
 * productId is accepted but not added to the map, and card_style is always airport-station.
 */
package com.didi.map.businessview.sdk.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class MapBizViewOmegaUtil {
    public static void map_guide_card_ARstation_ck(String orderId, String productId, String searchId, int cityId, int poiId, int cardEntrance) {
        HashMap argsMap = buildParams(cityId, poiId, cardEntrance, orderId, searchId);
        Omega.trackEvent(
                "map_guide_card_ARstation_ck", // key
                argsMap // value
        );
    }

    public static void map_guide_card_pgcstation_ck(String orderId, String productId, String searchId, int cityId, int poiId, int cardEntrance) {
        HashMap argsMap = buildParams(cityId, poiId, cardEntrance, orderId, searchId);
        Omega.trackEvent(
                "map_guide_card_pgcstation_ck", // key
                argsMap // value
        );
    }

    public static void map_guide_card_pgcstation_sw(String orderId, String productId, String searchId, int cityId, int poiId, int cardEntrance) {
        HashMap argsMap = buildParams(cityId, poiId, cardEntrance, orderId, searchId);
        Omega.trackEvent(
                "map_guide_card_pgcstation_sw", // key
                argsMap // value
        );
    }

    /**
     * Argument order differs from the callers' order. Ints are autoboxed to Integer, and null
     * order or search ids are stored as null values, which HashMap allows.
     */
    public static HashMap buildParams(int cityId, int poiId, int cardEntrance, String orderId, String searchId) {
        HashMap argsMap = new HashMap();
        argsMap.put("order_id", orderId);
        argsMap.put("search_id", searchId);
        argsMap.put("city_id", cityId);
        argsMap.put("poi_id", poiId);
        argsMap.put("card_style", "airport-station");
        argsMap.put("card_entrance", cardEntrance);
        return argsMap;
    }
}
