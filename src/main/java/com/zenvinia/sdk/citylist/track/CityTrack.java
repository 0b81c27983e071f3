/*
 * Sends city-list interaction events to the Omega analytics SDK, tagging map-based events with
 * type_od "other"; the methods are static and keep no state.
 */
package com.zenvinia.sdk.citylist.track;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.model.city.RpcCity;

import java.util.HashMap;

public class CityTrack {
    public static void trackQueryCity(String str) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type_od", "other");
        map.put("query", str);
        Omega.trackEvent("tone_p_x_adrs_cityqryinput_ck", map);
    }

    /**
     * Picks the event by whether the search text str is empty, which separates picks made with and
     * without a query; the city name is added as content only for a non-null city.
     */
    public static void trackSelectCity(RpcCity rpcCity, String str) {
        HashMap map = new HashMap<>();
        map.put("type_od", "other");
        if (rpcCity != null) {
            map.put("content", rpcCity.name);
        }
        if (TextUtils.isEmpty(str)) {
            Omega.trackEvent("tone_p_x_adrs_cityreclst_ck", map);
        } else {
            Omega.trackEvent("tone_p_x_adrs_citysuglst_ck", map);
        }
    }

    /**
     * Only 1 and 2 send an event; any other value sends nothing.
     */
    public static void trackForceSelectCityFirst(int i) {
        if (i == 1) {
            Omega.trackEvent("map_sug_frompopup_city");
        }
        if (i == 2) {
            Omega.trackEvent("map_sug_topopup_city");
        }
    }
}
