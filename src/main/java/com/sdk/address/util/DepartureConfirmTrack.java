/*
 * Builds analytics events for the pickup confirmation map page and the pickup list page, and sends
 * each through Omega.trackEvent as a string-keyed map. Most methods that take a PoiSelectParam
 * return without sending when it is null. Otherwise they copy the entrance page and caller ids
 * from it, and most add a page_id of "pickupconfirm" for map-page events or "indvpickup" for
 * list-page events. POI fields are added only when the RpcPoi reports non-empty base info, so a
 * missing POI still yields an event, just with fewer keys. The methods are static and keep no
 * state.
 */
package com.sdk.address.util;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.HashMap;
import java.util.Map;

public class DepartureConfirmTrack {

    /**
     * Shared by the guide-card exposure and click events. It sends key only for a non-null rpcPoi
     * with non-empty base info, and a null poi_id is sent as "" rather than null.
     */
    public static void trackPickupPoiEvent(RpcPoi rpcPoi, String key) {
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
            Map<String, Object> map = new HashMap<>();
            if (rpcPoi.base_info != null) {
                map.put("pickup_point_id", rpcPoi.base_info.poi_id != null ? rpcPoi.base_info.poi_id : "");
            }
            Omega.trackEvent(key, map);
        }
    }

    /**
     * 最佳推荐作为起点曝光
     */
    public static void trackRecommendSw(PoiSelectParam param, RpcPoi poi) {
        // Unlike the param-based events below, here a null or empty POI suppresses the event,
        // while a null param only drops the page and caller keys.
        if (poi == null || !poi.isBaseInforNotEmpty()) {
            return;
        }

        // page_id, entrance_page_id and caller_id are sent only when param is given; the POI keys
        // below are sent in any case.
        Map<String, Object> map = new HashMap<>();
        if (param != null) {
            map.put("page_id", "pickupconfirm");
            map.put("entrance_page_id", param.entrancePageId);
            map.put("caller_id", param.callerId);
        }

        map.put("poi_id", poi.base_info.poi_id);
        map.put("poi_name", poi.base_info.displayname);
        map.put("poi_lat", poi.base_info.lat);
        map.put("poi_lng", poi.base_info.lng);
        // The recommendation is reported at rank 0 on every call.
        map.put("rank", 0);
        map.put("search_id", poi.searchId);

        // 哪种推荐策略的标签
        if (poi.extend_info != null && poi.extend_info.startTagRecommendInfo != null
                && !TextUtils.isEmpty(poi.extend_info.startTagRecommendInfo.content)) {
            map.put("label_content", poi.extend_info.startTagRecommendInfo.content);
        }

        Omega.trackEvent("didisix_pickupconfirm_recom_ck", map);
        // After sending, the same map is also written to the system log at INFO level.
        SystemUtils.log(Log.INFO, "kylp", "埋点触发：didisix_pickupconfirm_recom_ck，"+map.toString(), null);
    }

    /**
     * 图钉点击取消按钮
     */
    public static void trackCancelClick(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_id", "pickupconfirm");
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        // Only the page and the two ids are sent; the list-page cancel event further down has the
        // same keys with page_id "indvpickup".
        Omega.trackEvent("didisix_pickupconfirm_fromcancel_ck", map);
    }

    /**
     * 图钉点击清空关键字 清空按钮
     */
    public static void trackClearClick(PoiSelectParam param, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_id", "pickupconfirm");
        // A null or empty query is sent as "", so the query value is never null.
        if (TextUtils.isEmpty(query)) {
            map.put("query", "");
        } else {
            map.put("query", query);
        }
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        Omega.trackEvent("didisix_pickupconfirm_fromclear_ck", map);
    }

    /**
     * 图钉地图点击提交按钮
     */
    public static void trackSubmitClick(PoiSelectParam param, RpcPoi from, RpcPoi to
            , String changeExp, String offExp, String pickupLabelStr) {
        // The param check comes first, so with a null param no submit event is recorded even when
        // both POIs are set.
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_id", "pickupconfirm");
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        // move_reason and adsorb_type are passed through as given, null included, since HashMap
        // accepts null values.
        map.put("move_reason", changeExp);
        map.put("adsorb_type", offExp);
        if (from != null && from.isBaseInforNotEmpty()) {
            map.put("from_addr", from.base_info.displayname);
            map.put("from_lat", from.base_info.lat);
            map.put("from_lng", from.base_info.lng);
            map.put("choose_f_srctag", from.base_info.srctag);
        }
        // Only the exact, case-sensitive label "park" sets the flag to 1; null, empty or any other
        // label gives 0.
        if (!TextUtils.isEmpty(pickupLabelStr) && pickupLabelStr.equals("park")) {
            map.put("is_violation_parking_transfer_point", 1);
        } else {
            map.put("is_violation_parking_transfer_point", 0);
        }
        // Destination keys need a non-null destination with base info, the same rule as the origin
        // block above, which also sends the origin srctag.
        if (to != null && to.isBaseInforNotEmpty()) {
            map.put("to_addr", to.base_info.displayname);
            map.put("to_lat", to.base_info.lat);
            map.put("to_lng", to.base_info.lng);
        }
        Omega.trackEvent("didisix_pickupconfirm_submit_ck", map);
    }

    /**
     * 图钉地图点击返回按钮
     *
     * @param isMap 地图为true
     */
    public static void trackBackClick(boolean isMap, PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_id", "pickupconfirm");
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        // page_type is "map" when isMap is true, otherwise "list"; the input and city click events
        // use the same mapping.
        map.put("page_type", isMap ? "map" : "list");
        Omega.trackEvent("didisix_pickupconfirm_back_ck", map);
    }

    /**
     * 图钉地图点击输入框
     */
    public static void trackAddressEditClick(boolean isMap, PoiSelectParam param, RpcPoi rpcPoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_id", "pickupconfirm");
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        map.put("page_type", isMap ? "map" : "list");
        // is_oversea is added only for transnational requests and is left out rather than sent as
        // "0" otherwise.
        if (param.is_transnational) {
            map.put("is_oversea", "1");
        }
        Omega.trackEvent("didisix_pickupconfirm_input_ck", map);
    }

    /**
     * 图钉地图城市点击
     */
    public static void trackCityCk(boolean isMap, PoiSelectParam param, RpcCity rpcCity) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // City id and name are sent only when a city is given; the page and caller keys are sent
        // either way.
        if (rpcCity != null) {
            map.put("city_id", rpcCity.cityId);
            map.put("city_name", rpcCity.name);
        }
        map.put("page_id", "pickupconfirm");
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        map.put("page_type", isMap ? "map" : "list");
        Omega.trackEvent("didisix_pickupconfirm_swtcity_ck", map);
    }

    /**
     * 图钉地图页面展现
     */
    public static void trackPageEnter(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The page enter and exit events carry no page_id key, unlike the click events in this
        // class.
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        Omega.trackEvent("didisix_pickupconfirm_sw", map);
    }

    /**
     * 图钉退出
     */
    public static void trackPageExit(PoiSelectParam param, RpcPoi from, RpcPoi to) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        // Origin and destination coordinates are each optional, so an exit with neither POI sends
        // only the two ids.
        if (from != null && from.isBaseInforNotEmpty()) {
            map.put("from_lat", from.base_info.lat);
            map.put("from_lng", from.base_info.lng);
        }
        if (to != null && to.isBaseInforNotEmpty()) {
            map.put("to_lat", to.base_info.lat);
            map.put("to_lng", to.base_info.lng);
        }
        Omega.trackEvent("didisix_pickupconfirm_quit", map);
    }


    /**
     * 列表页面城市点击
     */
    public static void trackRecSugCityCk(PoiSelectParam param, RpcCity city) {
        if (param == null) {
            return;
        }
        // Same city keys as the map-page city click, but with no page_type and with page_id
        // "indvpickup".
        Map<String, Object> map = new HashMap<>();
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        if (city != null) {
            map.put("city_id", city.cityId);
            map.put("city_name", city.name);
        }
        map.put("page_id", "indvpickup");
        Omega.trackEvent("didisix_indvpickup_fromswtcity_ck", map);
    }

    /**
     * 列表页面家地址收藏点击
     */
    public static void trackRecSugHomeClick(PoiSelectParam param, RpcCommonPoi poi) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        // display_name is the fixed string "home" here and "company" in the next method; the
        // address, id and coordinates come from the saved POI when one is given.
        map.put("display_name", "home");
        if (poi != null) {
            map.put("display_address", poi.address);
            map.put("poi_id", poi.poi_id);
            map.put("poi_lng", poi.longitude);
            map.put("poi_lat", poi.latitude);
        }
        map.put("page_id", "indvpickup");
        Omega.trackEvent("didisix_destconfirm_tohmaddr_ck", map);
    }

    /**
     * 列表页面公司地址收藏点击
     */
    public static void trackRecSugCompanyClick(PoiSelectParam param, RpcCommonPoi poi) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        map.put("display_name", "company");
        if (poi != null) {
            map.put("display_address", poi.address);
            map.put("poi_id", poi.poi_id);
            map.put("poi_lng", poi.longitude);
            map.put("poi_lat", poi.latitude);
        }
        map.put("page_id", "indvpickup");
        Omega.trackEvent("didisix_destconfirm_towkaddr_ck", map);
    }

    /**
     * 列表页面推荐poi点击
     */
    public static void trackRecAddressListCk(PoiSelectParam param, int rank, long chooseTime, RpcPoi rpcPoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        // The POI keys, including searchid taken from the POI rather than from an argument, are
        // added only when base info is present.
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
            map.put("display_name", rpcPoi.base_info.displayname);
            map.put("display_address", rpcPoi.base_info.address);
            map.put("poi_id", rpcPoi.base_info.poi_id);
            map.put("poi_lat", rpcPoi.base_info.lat);
            map.put("poi_lng", rpcPoi.base_info.lng);
            map.put("searchid", rpcPoi.searchId);
        }
        // rank and choose_time are sent even without a POI. srctag is fixed to "ud_recent" here,
        // while suggestion clicks send "autocomplete".
        map.put("rank", rank);
        map.put("choose_time", chooseTime);
        map.put("srctag", "ud_recent");
        map.put("page_id", "indvpickup");
        Omega.trackEvent("didisix_indvpickup_fromrecomlst_ck", map);
    }

    /**
     * 城市列表页点击
     */
    public static void trackCityListClick(PoiSelectParam param, String displayName, String query) {
        if (param == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("page_id", "indvpickup");
        // Values are passed through unchanged, so a null displayName or query is stored as null,
        // unlike the clear events that turn an empty query into "".
        map.put("display_name", displayName);
        map.put("query", query);
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        Omega.trackEvent("didisix_indvpickup_fromlistcity_ck", map);
    }

    /**
     * 列表输入关键字 城市切换按钮
     */
    public static void trackCityQuery(PoiSelectParam param, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_id", "indvpickup");
        map.put("query", query);
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        Omega.trackEvent("didisix_indvpickup_fromqrycity_ck", map);
    }

    /**
     * 列表页面清空关键字 清空按钮
     */
    public static void trackAddressClearClick(PoiSelectParam param, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        map.put("page_id", "indvpickup");
        map.put("query", TextUtils.isEmpty(query) ? "" : query);
        Omega.trackEvent("didisix_indvpickup_fromclear_ck", map);
    }

    /**
     * 列表页面返回按钮点击
     */
    public static void trackListBackClick(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_id", "indvpickup");
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        // Only the page and the two ids are sent; there is no page_type here, unlike the map-page
        // back event.
        Omega.trackEvent("map_indvpickup_back_ck", map);
    }

    /**
     * 列表页面联想词点击
     *
     * @param rank          排名
     * @param subRank       排名
     * @param chooseTime    点击时间
     * @param displayName   输入查询词
     * @param searchAddress poi
     */
    public static void trackSugAddressListCk(PoiSelectParam param, int rank, int subRank, long chooseTime, String displayName, RpcPoi searchAddress) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        // The base-info check is repeated further down, so a POI without base info contributes
        // neither the main keys nor the tag and drop-off keys.
        if (searchAddress != null && searchAddress.isBaseInforNotEmpty()) {
            map.put("display_name", searchAddress.base_info.displayname);
            map.put("display_address", searchAddress.base_info.address);
            map.put("poi_id", searchAddress.base_info.poi_id);
            map.put("poi_lat", searchAddress.base_info.lat);
            map.put("poi_lng", searchAddress.base_info.lng);
            map.put("searchid", searchAddress.searchId);
        }
        // An empty displayName is sent as "" under query. rank and rank_sub are sent as given, so
        // both positions of the clicked suggestion are recorded.
        map.put("query", TextUtils.isEmpty(displayName) ? "" : displayName);
        map.put("rank", rank);
        map.put("rank_sub", subRank);
        map.put("srctag", "autocomplete");
        map.put("choose_time", chooseTime);
        if (searchAddress != null && searchAddress.isBaseInforNotEmpty()) {
            // Only the first POI tag's name is sent; an empty tag list leaves tag_name out.
            if (!CollectionUtil.isEmpty(searchAddress.base_info.poi_tag)) {
                map.put("tag_name", searchAddress.base_info.poi_tag.get(0).name);
            }
            if (searchAddress.extend_info != null) {
                // is_dropoff_confirm copies the extension flag as it is and is omitted when
                // extend_info is null.
                map.put("is_dropoff_confirm", searchAddress.extend_info.enableEnterConfirmDropOffPage);
            }
        }
        map.put("page_id", "indvpickup");
        Omega.trackEvent("didisix_indvpickup_fromsuglst_ck", map);
    }

    /**
     * 列表输入关键字获取焦点
     */
    public static void trackAddressQueryCk(PoiSelectParam param, String query, String searchId) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_id", "indvpickup");
        // query and searchid are passed through without an empty check; is_oversea follows the
        // same transnational rule as the map input click.
        map.put("query", query);
        map.put("searchid", searchId);
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        if (param.is_transnational) {
            map.put("is_oversea", "1");
        }
        Omega.trackEvent("didisix_indvpickup_fromqryinput_ck", map);
    }

    /**
     * 列表点击取消按钮
     */
    public static void trackListCancelClick(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_id", "indvpickup");
        map.put("caller_id", param.callerId);
        map.put("entrance_page_id", param.entrancePageId);
        Omega.trackEvent("didisix_indvpickup_fromcancel_ck", map);
    }

    /**
     * 定位结果不准漂移提示
     */
    public static void trackLocDriftRemindSw(String page, String errandId) {
        // No param is taken, so this event is sent on every call.
        Map<String, Object> map = new HashMap<>();
        map.put("kind", page);
        // timestamp_start is the wall-clock time in milliseconds at the moment of the call.
        map.put("timestamp_start", System.currentTimeMillis());
        map.put("page", errandId);
        Omega.trackEvent("map_passenger_position_drift_remind_sw", map);
    }

    /**
     * 车标气泡曝光
     */
    public static void trackDepartureLocationTips() {
        Map<String, Object> map = new HashMap<>();
        // An empty map is sent, so the event carries only its name.
        Omega.trackEvent("kf_bubble_confirm_reset_pop_sw", map);
    }

    /**
     * 复位按钮点击
     */
    public static void trackMapResetClick(PoiSelectParam param, boolean isLocationChange) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_id", "pickupconfirm");
        map.put("entrance_page_id", param.entrancePageId);
        map.put("caller_id", param.callerId);
        // reset_status is "1" when the location changed and "0" otherwise.
        map.put("reset_status", isLocationChange ? "1" : "0");
        Omega.trackEvent("kf_bubble_confirm_reset_ck", map);
    }

    public static void trackPickupConfirmGuideExposure(RpcPoi rpcPoi) {
        // Both guide-card events delegate to trackPickupPoiEvent and differ only in the event key.
        trackPickupPoiEvent(rpcPoi, "map_mp_pt_pickupconfirm_guide_card_sw");
    }

    public static void trackPickupConfirmGuideClick(RpcPoi rpcPoi) {
        trackPickupPoiEvent(rpcPoi, "map_mp_pt_pickupconfirm_guide_card_ck");
    }

    /**
     * 上车点实景图请求结果（命中/未命中）
     */
    public static void trackRealPicHit(PoiSelectParam param, String poiId, boolean hit) {
        // This event does not require a param: without one it still sends page_id, pickup_point_id
        // and is_hit, and a null poiId becomes "".
        Map<String, Object> map = new HashMap<>();
        map.put("page_id", "pickupconfirm");
        if (param != null) {
            map.put("entrance_page_id", param.entrancePageId);
            map.put("caller_id", param.callerId);
        }
        map.put("pickup_point_id", poiId != null ? poiId : "");
        // is_hit is the integer 1 or 0, not a string like the reset and close flags.
        map.put("is_hit", hit ? 1 : 0);
        Omega.trackEvent("map_mp_pt_pickupconfirm_realpic_hit", map);
    }

    /**
     * 选点倒计时提示点击取消
     */
    public static void trackCountDownCloseClick() {
        Map<String, Object> map = new HashMap<>();
        // Like the location-tip exposure, this sends an empty map.
        Omega.trackEvent("map_resetbuttontip_cancle_click_ck", map);
    }
}
