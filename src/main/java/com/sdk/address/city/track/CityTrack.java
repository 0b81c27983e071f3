/*
 * Reports city-picker analytics events through OmegaSDK. Every event carries type_od set to
 * "other".
 */
package com.sdk.address.city.track;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.city.RpcCity;

import java.util.HashMap;
import java.util.Map;

public class CityTrack {


    /**
     * The event name depends on whether a query was typed: one name for an empty query and another
     * otherwise. The city name is added only for a non-null city.
     */
    public static void trackCityClick(RpcCity city, String query) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type_od", "other");
        if (city != null) {
            map.put("content", city.name);
        }
        if (TextUtils.isEmpty(query)) {
            trackEvent("tone_p_x_adrs_cityreclst_ck", map);
        } else {
            trackEvent("tone_p_x_adrs_citysuglst_ck", map);
        }
    }

    /**
     * Called on every edit of the search box, including when it is cleared to empty text.
     */
    public static void trackCityQuery(String query) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type_od", "other");
        map.put("query", query);
        trackEvent("tone_p_x_adrs_cityqryinput_ck", map);
    }

    private static void trackEvent(String event, Map<String, Object> map) {
        OmegaSDK.trackEvent(event, map);
    }


}
