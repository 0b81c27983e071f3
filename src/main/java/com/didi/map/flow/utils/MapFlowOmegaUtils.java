/*
 * Sends analytics events: each method packs its arguments into a map of named params and hands the
 * event name and map to Omega.trackEvent or OmegaSDK.trackEvent. The methods share no state and
 * need no order of calls, and each call sends at most one event. Null inputs either stop a method
 * before anything is sent or leave their params out of the map. Private helpers build the params
 * shared by the route tips, the station cards and the function cards, and several card events
 * stamp time_mark with the current time in milliseconds.
 */
package com.didi.map.flow.utils;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.draw.utils.MapElementDrawUtils;
import com.didi.map.flow.component.carroute.MAvoidPreferItem;
import com.didi.map.flow.component.carroute.MRoute;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.station.model.MapStationTrackEntity;
import com.didi.map.model.Address;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapFlowOmegaUtils {

    /**
     * Both values are sent as given, nulls included.
     */
    public static void trackVisionHkTest(String passengerId, String phone) {
        HashMap<String, Object> map = new HashMap();
        map.put("passenger_id", passengerId);
        map.put("phone_number", phone);
        OmegaSDK.trackEvent("map_vision_hk_test", map);
    }


    /**
     * A null poi info sends nothing; otherwise the poi's id, source tag and coordinates go out
     * with the way (type) and the search id.
     */
    public static void trackDepartureSendToBiz(String type, String searchId, RpcPoiBaseInfo info) {
        if (info == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap();
        map.put("way", type);
        map.put("poiid", info.poi_id);
        map.put("srctag", info.srctag);
        map.put("lat", info.lat);
        map.put("lng", info.lng);
        map.put("searchid", searchId);
        OmegaSDK.trackEvent("android_departure_send_to_biz", map);
    }

    /**
     * A null param sends nothing. Passenger and phone come only with pinInfo and product only with
     * bizIdGetter, so the event may carry an empty map.
     */
    public static void trackMapBaseBack(MainPageSceneParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap();
        if (param.pinInfo != null) {
            map.put("passenger_id", param.pinInfo.getUid());
            map.put("phone", param.pinInfo.getPhoneNumber());
        }
        if (param.bizIdGetter != null) {
            map.put("product", param.bizIdGetter.getBizId());
        }
        Omega.trackEvent("map_base_back", map);
    }

    /**
     * A null address sends nothing.
     */
    public static void trackCurrentLocation(Address address) {
        if (address == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap();
        map.put("uid", address.uid);
        map.put("srcTag", address.srcTag);
        map.put("lat", address.latitude);
        map.put("lng", address.longitude);

        // Any of the three default source tags marks the location as not current and reports the
        // tag itself as source; every other tag, null included, reports "normal".
        if ("android_default".equals(address.srcTag)
                || "mapapi_default".equals(address.srcTag)
                || "didi_rgeo_default".equals(address.srcTag)) {
            // 非正常定位
            map.put("iscurrentLocation", 1);
            map.put("source", address.srcTag);
        } else {
            // 正常定位
            map.put("iscurrentLocation", 0);
            map.put("source", "normal");
        }

        OmegaSDK.trackEvent("ev_current_location", map);
    }


    /** The confirm page's map reset button was shown (the route left the safe area). */
    public static void anycarOrderConfirmMapResetShow() {
        Omega.trackEvent("map_anycar_confirm_reset_sw");
    }

    /** The confirm page's route description bubble was shown for the order's start and end. */
    public static void anycarOrderConfirmRouteDescriptionShow(String description, RpcPoiBaseInfo start, RpcPoiBaseInfo end) {
        // A missing start or end poi is sent as an empty id, so both keys are always present.
        Map<String, Object> map = new HashMap<>();
        map.put("description", description);
        map.put("start_poi_id", start != null ? start.poi_id : "");
        map.put("end_poi_id", end != null ? end.poi_id : "");
        Omega.trackEvent("map_anycar_confirm_route_description_sw", map);
    }

    /*****************  避让拥堵 tips start *****************/
    public static void trackAvoidingBlockageTipsShow(String passengerId, long routeId) {
        trackRouteEvent("map_AvoidingBlockage_tips_sw", passengerId, routeId);
    }

    public static void trackAvoidingBlockageTipsClose(String passengerId, long routeId) {
        trackRouteEvent("map_close_AvoidingBlockage_tips_ck", passengerId, routeId);
    }

    public static void trackAvoidingBlockageOriginalRouteClick(String passengerId, long routeId) {
        trackRouteEvent("map_AvoidingBlockage_OriginalRoute_ck", passengerId, routeId);
    }

    /*****************  避让拥堵 tips end *****************/


    /*****************  绕路提醒 tips start *****************/
    public static void trackExtraordinaryRouteTipsShow(String passengerId, long routeId) {
        trackRouteEvent("map_ExtraordinaryRoute_tips_sw", passengerId, routeId);
    }

    public static void trackExtraordinaryRouteTipsClose(String passengerId, long routeId) {
        trackRouteEvent("map_close_ExtraordinaryRoute_tips_ck", passengerId, routeId);
    }

    public static void trackExtraordinaryRouteOriginalClick(String passengerId, long routeId) {
        trackRouteEvent("map_ExtraordinaryRoute_OriginalRoute_ck", passengerId, routeId);
    }
    /*****************  绕路提醒 tips end *****************/


    // 用户手动选择几个备选路的统计
    public static void trackAlternativeRoutesSelected(String passengerId, long routeId) {
        // Goes through trackRouteEvent like the tip events, under its own event name.
        trackRouteEvent("mxy_number_of_alternative_routes_selected", passengerId, routeId);
    }

    // 埋点-备选路展示的个数
    public static void trackRoutesDisplayed(String passengerId, List<MRoute> routeList) {
        // Each non-null route adds one key built from its index, whose value is only the route id;
        // index 1, for example, gives the key route_id1_rank1_etd1_price1_distance1_eta1. A null
        // route leaves a gap in the indexes, and a null or empty list sends passenger_id alone.
        final Map<String, Object> map = new HashMap<>();
        map.put("passenger_id", passengerId);
        if (routeList != null && routeList.size() > 0) {
            for (int i = 0; i < routeList.size(); i++) {
                MRoute route = routeList.get(i);
                final String temp = "route_id" + i + "_rank" + i + "_etd" + i + "_price" + i + "_distance" + i + "_eta" + i;
                if (route != null) {
                    map.put(temp, route.getRouteId());
                }
            }
        }
        Omega.trackEvent("mxy_amount_of_functions_successfully_displayed", map);
    }



    /**
     * Shared by the route tip events. Every one sends exactly passenger_id and route_id.
     */
    // 多路线选择面板: 路线场景说明曝光
    public static void trackRouteSelectExplainShowEvent(int sceneId, long routeId) {
        // Sends scene_id and route_id, with no passenger id.
        Map<String, Object> map = new HashMap<>();
        map.put("scene_id", sceneId);
        map.put("route_id", routeId);
        Omega.trackEvent("map_route_select_explain_sw", map);
    }

    private static void trackRouteEvent(String tag, String passengerId, long routeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("passenger_id", passengerId);
        map.put("route_id", routeId);
        Omega.trackEvent(tag, map);
    }

    public static void trackWelcomeCardShow(MapStationTrackEntity entity) {
        trackStationCardEvent("map_welcome_card_sw", entity);
    }

    public static void trackWelcomeCardExit(MapStationTrackEntity entity) {
        trackStationCardEvent("map_welcome_card_exit_ck", entity);
    }

    public static void trackWelcomeCardConfirm(MapStationTrackEntity entity) {
        trackStationCardEvent("map_welcome_card_confirm_ck", entity);
    }

    /**
     * A null entity sends time_mark alone; time_mark is the send time in milliseconds.
     */
    private static void trackStationCardEvent(String tag, MapStationTrackEntity entity) {
        Map<String, Object> map = new HashMap<>();
        if (entity != null) {
            map.put("phone", entity.phone);
            map.put("search_id", entity.searchId);
            map.put("city_id", entity.cityId);
            map.put("poi_id", entity.poiId);
        }
        map.put("time_mark", System.currentTimeMillis());
        Omega.trackEvent(tag, map);
    }


    /*****************  车站详情卡 start *****************/
    public static void trackFunctionCardShow(MapStationTrackEntity entity, int cardStyle) {
        trackFunctionCardEvent("map_function_card_sw", entity, cardStyle);
    }

    public static void trackFunctionCardExit(MapStationTrackEntity entity, int cardStyle) {
        trackFunctionCardEvent("map_function_card_exit_ck", entity, cardStyle);
    }

    public static void trackFunctionCardBack(MapStationTrackEntity entity, int cardStyle) {
        trackFunctionCardEvent("map_function_card_back_ck", entity, cardStyle);
    }

    /**
     * Sends the same params as the station card events plus card_style.
     */
    private static void trackFunctionCardEvent(String tag, MapStationTrackEntity entity,
                                               int cardStyle) {
        Map<String, Object> map = new HashMap<>();
        if (entity != null) {
            map.put("phone", entity.phone);
            map.put("search_id", entity.searchId);
            map.put("city_id", entity.cityId);
            map.put("poi_id", entity.poiId);
        }
        map.put("time_mark", System.currentTimeMillis());
        map.put("card_style", cardStyle);
        Omega.trackEvent(tag, map);
    }

    /**
     * Repeats the params of trackFunctionCardEvent and adds is_change as the string "1" when
     * isChanged and "0" otherwise.
     */
    public static void trackFunctionCardConfirm(MapStationTrackEntity entity, boolean isChanged,
                                                int cardStyle) {
        String tag = "map_function_card_confirm_ck";
        Map<String, Object> map = new HashMap<>();
        if (entity != null) {
            map.put("phone", entity.phone);
            map.put("search_id", entity.searchId);
            map.put("city_id", entity.cityId);
            map.put("poi_id", entity.poiId);
        }
        map.put("is_change", isChanged ? "1" : "0");
        map.put("time_mark", System.currentTimeMillis());
        map.put("card_style", cardStyle);
        Omega.trackEvent(tag, map);
    }
    /*****************  车站详情卡 end *****************/


    /*****************  communication card start *****************/
    public static void trackCommunicateCardConfirm(String content, int cardStyle, MainPageSceneParam param,
                                                   DepartureAddress departureAddress) {
        String tag = "map_communicate_card_confirm_ck";
        Map<String, Object> map = new HashMap<>();

        // search_id needs only an address; poi_id also needs non-empty base info.
        if (departureAddress != null && departureAddress.getAddress() != null) {
            map.put("search_id", departureAddress.getAddress().searchId);
            if (departureAddress.getAddress().isBaseInforNotEmpty()) {
                map.put("poi_id", departureAddress.getAddress().base_info.poi_id);
            }
        }

        if (param != null) {
            if (param.pinInfo != null) {
                map.put("phone", param.pinInfo.getPhoneNumber());
            }
            // The user's coordinates come from MapElementDrawUtils.getCurrentLocation and are left
            // out when it returns null.
            if (param.context != null) {
                LatLng latLng = MapElementDrawUtils.getCurrentLocation(param.context);
                if (latLng != null) {
                    map.put("user_lat", latLng.latitude);
                    map.put("user_lng", latLng.longitude);
                }
            }
        }

        map.put("content", content);
        map.put("card_style", 1);
        Omega.trackEvent(tag, map);
    }

    public static void trackCommunicateCardExit(String content, int cardStyle, MainPageSceneParam param,
                                                DepartureAddress departureAddress) {
        // Builds the same params as the confirm event, under the exit event name.
        String tag = "map_communicate_card_exit_ck";
        Map<String, Object> map = new HashMap<>();

        if (departureAddress != null && departureAddress.getAddress() != null) {
            map.put("search_id", departureAddress.getAddress().searchId);
            if (departureAddress.getAddress().isBaseInforNotEmpty()) {
                map.put("poi_id", departureAddress.getAddress().base_info.poi_id);
            }
        }

        if (param != null) {
            if (param.pinInfo != null) {
                map.put("phone", param.pinInfo.getPhoneNumber());
            }
            if (param.context != null) {
                LatLng latLng = MapElementDrawUtils.getCurrentLocation(param.context);
                if (latLng != null) {
                    map.put("user_lat", latLng.latitude);
                    map.put("user_lng", latLng.longitude);
                }
            }
        }

        map.put("content", content);
        map.put("card_style", 1);
        Omega.trackEvent(tag, map);
    }
    /*****************  communication card end *****************/


    /** The parking guide map page was shown: the parking spot and the user's position then. */
    public static void trackParkingMapPageShow(String orderId, String parkingNumber, double parkingLat,
                                               double parkingLng, double userLat, double userLng) {
        // Every value is sent as given; the coordinates are primitives, so all six keys are always
        // present.
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("parking_number", parkingNumber);
        map.put("parking_lat", parkingLat);
        map.put("parking_lng", parkingLng);
        map.put("user_lat", userLat);
        map.put("user_lng", userLng);
        Omega.trackEvent("map_parking_guide_sw", map);
    }

    /**
     * The pin followed the location under an experiment: experiment name and test key, the tip
     * shown, the user's last location (left out when unknown) and the source type.
     */
    public static void track_map_mp_pt_followlocation_bt(String expName, String testKey, String tip,
                                                          DIDILocation location, String stype) {
        // With a null location the user coordinates are left out; every other param is sent even
        // when null.
        HashMap<String, Object> map = new HashMap<>();
        map.put("exp_name", expName);
        map.put("test_key", testKey);
        map.put("tip", tip);
        if (location != null) {
            map.put("user_lat", location.getLatitude());
            map.put("user_lng", location.getLongitude());
        }
        map.put("stype", stype);
        Omega.trackEvent("map_mp_pt_followlocation_bt", map);
    }

    /** Reports that the page (pid) ran under the experiment (name and test key). */
    public static void track_map_mp_pt_followlocation_bt(String expName, String testKey, String pid) {
        // Shares its event name with the overload above but sends pid instead of tip, location and
        // stype.
        HashMap<String, Object> map = new HashMap<>();
        map.put("exp_name", expName);
        map.put("test_key", testKey);
        map.put("pid", pid);
        Omega.trackEvent("map_mp_pt_followlocation_bt", map);
    }

    /** The bubble of a drifted (abnormal) location poi was shown on page. */
    public static void trackLocDriftRemindSw(String content, String page) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", content);
        map.put("page", page);
        // timestamp_start is the show time in milliseconds; the click event below carries no
        // timestamp.
        map.put("timestamp_start", System.currentTimeMillis());
        Omega.trackEvent("map_passenger_position_drift_remind_sw", map);
    }

    /** The bubble of a drifted location poi was clicked on page. */
    public static void trackLocDriftRemindCk(String content, String page) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", content);
        map.put("page", page);
        Omega.trackEvent("map_passenger_position_drift_remind_ck", map);
    }

    /**
     * The departure was changed away from a drifted location poi. Sends nothing unless the old
     * poi was such a poi and the new poi differs from it.
     */
    public static void trackLocDriftRemindModifyCk(RpcPoi oldPoi, RpcPoi newPoi, String page) {
        // Stops on any missing poi or base info, and when the old poi is not flagged by
        // isLocAbnormalPoi.
        if (oldPoi == null || oldPoi.base_info == null || newPoi == null || newPoi.base_info == null
                || !oldPoi.isLocAbnormalPoi()) {
            return;
        }
        // TextUtils.equals treats two null ids as equal, so a change between two id-less pois
        // sends nothing, while ids "a" and "b" send the event.
        if (TextUtils.equals(oldPoi.base_info.poi_id, newPoi.base_info.poi_id)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("old_poiid", oldPoi.base_info.poi_id);
        map.put("old_lat", oldPoi.base_info.lat);
        map.put("old_lng", oldPoi.base_info.lng);
        map.put("poiid", newPoi.base_info.poi_id);
        map.put("lat", newPoi.base_info.lat);
        map.put("lng", newPoi.base_info.lng);
        Omega.trackEvent("map_passenger_position_drift_remind_modify_ck", map);
    }

    /** Same as above, for a departure address holding the old poi. */
    public static void trackLocDriftRemindModifyCk(com.didi.map.model.DepartureAddress oldAddress, RpcPoi newPoi, String page) {
        // A null address is passed on as a null old poi, which sends nothing.
        trackLocDriftRemindModifyCk(oldAddress != null ? oldAddress.poi : null, newPoi, page);
    }

    /** A map flow card (e.g. the recommended departure card) was shown; type 1 is a dialog card. */
    public static void trackMapFlowCardShow(String cardName, int type, MainPageSceneParam param,
                                            com.didi.sdk.map.mappoiselect.model.DepartureAddress departureAddress) {
        Map<String, Object> map = new HashMap<>();
        map.put("card_name", cardName);
        map.put("type", type);
        // product needs both the param and its bizIdGetter, and poiid needs the departure's base
        // info.
        if (param != null && param.bizIdGetter != null) {
            map.put("product", param.bizIdGetter.getBizId());
        }
        if (departureAddress != null && departureAddress.getAddress() != null
                && departureAddress.getAddress().base_info != null) {
            map.put("poiid", departureAddress.getAddress().base_info.poi_id);
        }
        Omega.trackEvent("map_flow_card_sw", map);
    }

    /** The departure was set from a scanned QR code. */
    public static void trackScanQRModifyDepartureSuccess() {
        Omega.trackEvent("map_scan_qr_modify_departure_success", new HashMap<String, Object>());
    }

    /** The best view of the bubble (confirm) page ended zoomed out too far (zoom 8 or less). */
    public static void trackMapBubblePageBestViewErrorSw() {
        Omega.trackEvent("map_bubble_page_bestview_error_sw", new HashMap<String, Object>());
    }

    /** A route was switched on the confirm page; type 1 by its tab, 2 by its map bubble; index from 1. */
    public static void map_mp_rp_bubble_routechange_ck(int type, int index, String routeLabel, int orderType) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("index", index);
        map.put("label", routeLabel);
        map.put("order_type", orderType);
        Omega.trackEvent("map_mp_rp_bubble_routechange_ck", map);
    }

    /** The collect (save) icon of a route tab was clicked; status 0 collected, 1 uncollected. */
    public static void map_mp_rp_bubble_routesave_icon_ck(String passengerId, int status, int orderType) {
        Map<String, Object> map = new HashMap<>();
        map.put("passenger_id", passengerId);
        map.put("status", status);
        map.put("order_type", orderType);
        Omega.trackEvent("map_mp_rp_bubble_routesave_icon_ck", map);
    }

    /** A route-preference tab was clicked on the confirm page. */
    public static void map_mp_rp_bubble_prefer_route_tab_ck(String passengerId, int preferType, int orderType) {
        Map<String, Object> map = new HashMap<>();
        map.put("passenger_id", passengerId);
        map.put("prefer_type", preferType);
        map.put("order_type", orderType);
        Omega.trackEvent("map_mp_rp_bubble_prefer_route_tab_ck", map);
    }

    /** The route-preference entrance was shown with the selected route. */
    public static void trackRoutePreferenceEntranceShow(long routeId, String passengerId, int orderType) {
        Map<String, Object> map = new HashMap<>();
        map.put("route_id", routeId);
        map.put("passenger_id", passengerId);
        map.put("order_type", orderType);
        Omega.trackEvent("map_route_preference_entrance_sw", map);
    }

    /** The route-preference entrance was clicked while preferences were marked (their ids, comma separated). */
    public static void trackRoutePreferenceEntranceCtrl(List<MAvoidPreferItem> markedList) {
        // Joins the preference ids with commas and skips null items: items 3, null, 7 give "3,7".
        // A null or empty list sends an empty string.
        StringBuilder ids = new StringBuilder();
        if (markedList != null) {
            for (MAvoidPreferItem item : markedList) {
                if (item != null) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(item.preferId);
                }
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("prefer_ids", ids.toString());
        Omega.trackEvent("map_route_preference_entrance_ck", map);
    }
}
