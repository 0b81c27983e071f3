/*
 * Builds parameter maps for analytics events and sends each one through Omega.trackEvent under a
 * fixed event name. The four flow card methods assemble the same keys from a MapFlowSceneParam and
 * differ only in event name. The station methods read search, city and POI ids from a
 * MapStationTrackEntity, mostly through two shared helpers, one of which adds card_style. Null
 * inputs only drop the keys they would supply, and every method still sends its event; no state is
 * kept between calls.
 */
package com.didi.map.element.utils;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.station.model.MapStationTrackEntity;
import com.didi.map.element.draw.utils.MapElementDrawUtils;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.model.RpcPoi;

import java.util.HashMap;

public class MapFlowOmegaUtils {
    /**
     * The click event adds click_type "2" alongside the pickup point id; the id is present only
     * when the POI and its base info exist.
     */
    public static void map_mp_pt_pickupconfirm_gray_point_ck(RpcPoi rpcPoi) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (rpcPoi != null && rpcPoi.base_info != null) {
            hashMap.put("pickup_point_id", rpcPoi.base_info.poi_id);
        }
        hashMap.put("click_type", "2");
        // The event is sent even when no id was found, carrying only click_type.
        Omega.trackEvent("map_mp_pt_pickupconfirm_gray_point_ck", hashMap);
    }

    /**
     * Carries the same pickup point id as the click event, but no click_type.
     */
    public static void map_mp_pt_pickupconfirm_gray_point_sw(RpcPoi rpcPoi) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (rpcPoi != null && rpcPoi.base_info != null) {
            hashMap.put("pickup_point_id", rpcPoi.base_info.poi_id);
        }
        Omega.trackEvent("map_mp_pt_pickupconfirm_gray_point_sw", hashMap);
    }

    public static void trackMapFlowCardConfirm(String activityId, int cardStyle, MapFlowSceneParam flowSceneParam) {
        HashMap<String, Object> hashMap = new HashMap<>();

        // search_id is put whenever a departure address exists, even if its value is null; poi_id
        // also requires non-empty base info.
        if (flowSceneParam != null && flowSceneParam.sceneInfo != null && flowSceneParam.sceneInfo.getDepartureAddress() != null) {
            hashMap.put("search_id", flowSceneParam.sceneInfo.getDepartureAddress().searchId);
            if (flowSceneParam.sceneInfo.getDepartureAddress().isBaseInforNotEmpty()) {
                hashMap.put("poi_id", flowSceneParam.sceneInfo.getDepartureAddress().base_info.poi_id);
            }
        }

        // The user's position comes from MapElementDrawUtils.getLastLocationLatLng and is omitted
        // when no context is set or no location is returned.
        if (flowSceneParam != null && flowSceneParam.context != null) {
            LatLng lastLocationLatLng = MapElementDrawUtils.getLastLocationLatLng(flowSceneParam.context);
            if (lastLocationLatLng != null) {
                // Latitude and longitude go in as doubles, boxed into the Object-valued map.
                hashMap.put("user_lat", lastLocationLatLng.latitude);
                hashMap.put("user_lng", lastLocationLatLng.longitude);
            }
        }

        // content and card_style are put on every call, even when the scene param is null.
        hashMap.put("content", activityId);
        hashMap.put("card_style", cardStyle);

        Omega.trackEvent("map_communicate_card_confirm_ck", hashMap);
    }

    /**
     * Builds exactly the same keys as trackMapFlowCardConfirm; only the event name differs.
     */
    public static void trackMapFlowCardForcePassiveClose(String activityId, int cardStyle, MapFlowSceneParam flowSceneParam) {
        HashMap<String, Object> hashMap = new HashMap<>();

        if (flowSceneParam != null && flowSceneParam.sceneInfo != null && flowSceneParam.sceneInfo.getDepartureAddress() != null) {
            hashMap.put("search_id", flowSceneParam.sceneInfo.getDepartureAddress().searchId);
            if (flowSceneParam.sceneInfo.getDepartureAddress().isBaseInforNotEmpty()) {
                hashMap.put("poi_id", flowSceneParam.sceneInfo.getDepartureAddress().base_info.poi_id);
            }
        }

        if (flowSceneParam != null && flowSceneParam.context != null) {
            LatLng lastLocationLatLng = MapElementDrawUtils.getLastLocationLatLng(flowSceneParam.context);
            if (lastLocationLatLng != null) {
                hashMap.put("user_lat", lastLocationLatLng.latitude);
                hashMap.put("user_lng", lastLocationLatLng.longitude);
            }
        }

        hashMap.put("content", activityId);
        hashMap.put("card_style", cardStyle);

        Omega.trackEvent("map_communicate_card_passive_close", hashMap);
    }

    /**
     * Same keys as the confirm event, sent as the card exit click.
     */
    public static void trackMapFlowCardLeave(String activityId, int cardStyle, MapFlowSceneParam flowSceneParam) {
        HashMap<String, Object> hashMap = new HashMap<>();

        if (flowSceneParam != null && flowSceneParam.sceneInfo != null && flowSceneParam.sceneInfo.getDepartureAddress() != null) {
            hashMap.put("search_id", flowSceneParam.sceneInfo.getDepartureAddress().searchId);
            if (flowSceneParam.sceneInfo.getDepartureAddress().isBaseInforNotEmpty()) {
                hashMap.put("poi_id", flowSceneParam.sceneInfo.getDepartureAddress().base_info.poi_id);
            }
        }

        if (flowSceneParam != null && flowSceneParam.context != null) {
            LatLng lastLocationLatLng = MapElementDrawUtils.getLastLocationLatLng(flowSceneParam.context);
            if (lastLocationLatLng != null) {
                hashMap.put("user_lat", lastLocationLatLng.latitude);
                hashMap.put("user_lng", lastLocationLatLng.longitude);
            }
        }

        hashMap.put("content", activityId);
        hashMap.put("card_style", cardStyle);

        Omega.trackEvent("map_communicate_card_exit_ck", hashMap);
    }

    /**
     * Same keys as the confirm event, sent as the card show event.
     */
    public static void trackMapFlowCardShow(String activityId, int cardStyle, MapFlowSceneParam flowSceneParam) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (flowSceneParam != null && flowSceneParam.sceneInfo != null && flowSceneParam.sceneInfo.getDepartureAddress() != null) {
            hashMap.put("search_id", flowSceneParam.sceneInfo.getDepartureAddress().searchId);
            if (flowSceneParam.sceneInfo.getDepartureAddress().isBaseInforNotEmpty()) {
                hashMap.put("poi_id", flowSceneParam.sceneInfo.getDepartureAddress().base_info.poi_id);
            }
        }

        if (flowSceneParam != null && flowSceneParam.context != null) {
            LatLng lastLocationLatLng = MapElementDrawUtils.getLastLocationLatLng(flowSceneParam.context);
            if (lastLocationLatLng != null) {
                hashMap.put("user_lat", lastLocationLatLng.latitude);
                hashMap.put("user_lng", lastLocationLatLng.longitude);
            }
        }
        hashMap.put("content", activityId);
        hashMap.put("card_style", cardStyle);

        Omega.trackEvent("map_communicate_card_sw", hashMap);
    }

    /**
     * The double roller events put both ids even when they are null; HashMap accepts null values.
     */
    public static void trackMapStationCancelClick(String entrancePageId, String pageId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("entrance_page_id", entrancePageId);
        hashMap.put("page_id", pageId);
        Omega.trackEvent("map_didisix_doubleroller_cancel_ck", hashMap);
    }

    /**
     * Confirm click on the double roller, with the same two keys as cancel.
     */
    public static void trackMapStationConfirmClick(String entrancePageId, String pageId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("entrance_page_id", entrancePageId);
        hashMap.put("page_id", pageId);
        Omega.trackEvent("map_didisix_doubleroller_confirm_ck", hashMap);
    }

    public static void trackMapStationDataListPageBack(
            MapStationTrackEntity stationTrackEntity,
            int modeType) {
        // Reuses the styled helper, so the back click carries the search, city and POI ids, a time
        // mark and card_style.
        trackMapStationEventWithStyle("map_function_card_back_ck", stationTrackEntity, modeType);
    }

    public static void trackMapStationDataListPageConfirm(
            MapStationTrackEntity stationTrackEntity,
            boolean isChange,
            int modeType) {
        // This map is assembled here rather than in the helper because it also records is_change.
        HashMap<String, Object> map = new HashMap<>();

        if (stationTrackEntity != null) {
            map.put("search_id", stationTrackEntity.searchId);
            map.put("city_id", stationTrackEntity.cityId);
            map.put("poi_id", stationTrackEntity.poiId);
        }
        // is_change is sent as the string "1" or "0", not as a boolean.
        map.put("is_change", isChange ? "1" : "0");
        // time_mark is the current time in epoch milliseconds, taken when the event is built.
        map.put("time_mark", System.currentTimeMillis());
        map.put("card_style", modeType);
        Omega.trackEvent("map_function_card_confirm_ck", map);
    }

    public static void trackMapStationDataListPageLeave(
            MapStationTrackEntity stationTrackEntity,
            int modeType) {
        // Exit click of the data list page, sent through the styled helper.
        trackMapStationEventWithStyle("map_function_card_exit_ck", stationTrackEntity, modeType);
    }

    public static void trackMapStationDataListPageShow(
            MapStationTrackEntity stationTrackEntity,
            int modeType) {
        // Show event of the data list page, sent through the styled helper.
        trackMapStationEventWithStyle("map_function_card_sw", stationTrackEntity, modeType);
    }

    /**
     * Show event of the double roller, carrying the entrance and page ids.
     */
    public static void trackMapStationDoubleRollerShow(String entrancePageId, String pageId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("entrance_page_id", entrancePageId);
        hashMap.put("page_id", pageId);
        Omega.trackEvent("map_didisix_double_roller_sw", hashMap);
    }

    /**
     * Not-in-this-area click, with the same two keys as the other double roller events.
     */
    public static void trackMapStationNotInThisAreaClick(String entrancePageId, String pageId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("entrance_page_id", entrancePageId);
        hashMap.put("page_id", pageId);
        Omega.trackEvent("map_didisix_doubleroller_notinthisarea_ck", hashMap);
    }

    /**
     * The welcome page events use the helper without card_style.
     */
    public static void trackMapStationWelcomePageConfirm(MapStationTrackEntity stationTrackEntity) {
        trackMapStationEvent("map_welcome_card_confirm_ck", stationTrackEntity);
    }

    public static void trackMapStationWelcomePageLeave(MapStationTrackEntity stationTrackEntity) {
        trackMapStationEvent("map_welcome_card_exit_ck", stationTrackEntity);
    }

    public static void trackMapStationWelcomePageShow(MapStationTrackEntity stationTrackEntity) {
        trackMapStationEvent("map_welcome_card_sw", stationTrackEntity);
    }

    /**
     * Shared by the data list page events: it adds the ids when an entity is given, and time_mark
     * and card_style in every case.
     */
    public static void trackMapStationEventWithStyle(String strEvent, MapStationTrackEntity stationTrackEntity, int cardStyle) {
        HashMap<String, Object> map = new HashMap<>();
        if (stationTrackEntity != null) {
            map.put("search_id", stationTrackEntity.searchId);
            map.put("city_id", stationTrackEntity.cityId);
            map.put("poi_id", stationTrackEntity.poiId);
        }
        map.put("time_mark", System.currentTimeMillis());
        map.put("card_style", cardStyle);
        // strEvent is passed through as given; the caller supplies the full event name.
        Omega.trackEvent(strEvent, map);
    }

    /**
     * Same as trackMapStationEventWithStyle but without card_style; used by the welcome page
     * events.
     */
    public static void trackMapStationEvent(String strEvent, MapStationTrackEntity stationTrackEntity) {
        HashMap<String, Object> map = new HashMap<>();
        if (stationTrackEntity != null) {
            map.put("search_id", stationTrackEntity.searchId);
            map.put("city_id", stationTrackEntity.cityId);
            map.put("poi_id", stationTrackEntity.poiId);
        }
        map.put("time_mark", System.currentTimeMillis());
        Omega.trackEvent(strEvent, map);
    }
}
