/*
 * Static helpers that report city-page events to the analytics SDK, each with "type_od" set to
 * "other". A selection is logged as a recommended-list click when the search query is empty, and
 * as a suggestion-list click otherwise.
 */
package com.didi.sdk.address.city.track;

import android.text.TextUtils;

import com.didi.sdk.address.city.entity.City;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class CityTrack {

    public static void trackCitySelected(City city, String queryMessage) {
        Map<String, Object> map = new HashMap<>();
        map.put("type_od", "other");
        // With a null city the event is still sent, only without "content".
        if (city != null) {
            map.put("content", city.name);
        }
        if (TextUtils.isEmpty(queryMessage)) {
            OmegaSDK.trackEvent("tone_p_x_adrs_cityreclst_ck", map);
        } else {
            OmegaSDK.trackEvent("tone_p_x_adrs_citysuglst_ck", map);
        }
    }

    public static void trackQueryInput(String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("type_od", "other");
        map.put("query", message);
        OmegaSDK.trackEvent("tone_p_x_adrs_cityqryinput_ck", map);
    }

}
