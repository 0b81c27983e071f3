/*
 * Builds the analytics payload for the "map_vio_link_sw" event from a page name, a search id and
 * an optional input config, then sends it through OmegaSDK. The page name becomes a numeric scene
 * code. Config fields are copied only when their holders are non-null, so a null config yields
 * just search_id and sence.
 */
package com.didi.map.element.draw.track;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.element.draw.utils.MapElementDrawUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.parkline.ParkLineParam;

import java.util.HashMap;
import java.util.Map;

public class MapElementDrawTrack {
    public static void trackMapVioLink(String from_page, String search_id, MapElementDrawInputConfig config) {
        Map<String, Object> param = new HashMap<>();
        param.put("search_id", search_id);
        param.put("sence", getPageSceneCode(from_page));
        if (config != null) {
            param.put("order_id", config.orderId);
            ParkLineParam paramLine = config.parkLineParam;
            if (paramLine != null) {
                param.put("phone", paramLine.phoneNum);
                if (paramLine != null) {
                    if (paramLine.address != null) {
                        param.put("poi_id", paramLine.address.poi_id);
                    }
                }
            }
            if (config.userLocation != null) {
                // User coordinates are added only when toLatLng returns a value.
                LatLng userLoc = MapElementDrawUtils.toLatLng(config.userLocation);
                if (userLoc != null) {
                    param.put("user_lat", userLoc.latitude);
                    param.put("user_lng", userLoc.longitude);
                }
            }
            param.put("order_id", config.orderId);
        }

        sendTrackEvent("map_vio_link_sw", param);
    }

    private static void sendTrackEvent(String event, Map<String, Object> params) {
        OmegaSDK.trackEvent(event, params);
    }

    /**
     * Maps the three known page names to codes: "main_page" gives 1, "wait_rsp_page" gives 2,
     * "passenger_share_track_page" gives 3, and anything else gives -1. A null name makes the
     * string switch throw NullPointerException, so callers must pass one.
     */
    private static int getPageSceneCode(String from) {
        switch (from) {
            case "passenger_share_track_page":
                return 3;
            case "wait_rsp_page":
                return 2;
            case "main_page":
                return 1;
            default:
                return -1;
        }
    }
}
