/*
 * Builds analytics event payloads for navigation, traffic-light, route-choice, GPS and multi-route
 * features, and sends each one as a named event with a key/value map through the Omega SDK, or
 * through MapOmegaUtil for the route-bind report. Most helpers are stateless: they fill a fresh
 * HashMap from their arguments and from global lookups such as OmegaExtParams, NavigationGlobal
 * and HwMapGlobal, then fire a single event. Three pieces of state persist between calls: the
 * static consecutive route-bind failure counter, the static map of multi-route click counters, and
 * the per-instance selected route id and original route info in SFCDriverReport. Multi-route
 * counters must be stored with setMultiRouteOmegaEvent before addMultiRouteEvent reads them.
 * SFCDriverReport expects clickOptionalRoute before switchOptionalRoute.
 */
package com.didi.hawiinav.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hawaii.HwMapGlobal;
import com.didi.hawaii.apiinject.annotations.ClassReport;
import com.didi.hawaii.apiinject.annotations.HWOmega;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.map.MapOmegaUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

@ClassReport
public class OmegaUtils {
    /**
     * Counts consecutive calls to trackRouteBindFail whose attached point is invalid. A valid
     * attach resets it to 0, and a null point leaves it unchanged. The current value is sent as
     * continuous_failed_count.
     */
    public static int routeBindFailCount = 0;
    /**
     * Holds the multi-route click counters as strings, keyed by CLICK_MULTI_ROUTE_LINE,
     * CLICK_MULTI_ROUTE_BUBBLE and CLICK_MULTI_ROUTE_BANNER. Entries persist across reports until
     * clearMultiRouteOmegaEvent empties the map.
     */
    public static final HashMap<String, String> multiRouteOmegaEvents = new HashMap<>();

    public static final String MAP_VERIFICATION_FILTER = "map_verification_filter";
    public static final String MISSION_FILTER_TYPE_FREQUENCY = "frequency";
    public static final String MISSION_FILTER_TYPE_OUTWAY = "outway";


    public static final String HAWAII_ROUTESEARCH_OUTWAY_SUCCESS = "hawaii_routesearch_outway_success";

    @HWOmega(desc = "vp优化策略埋点")
    public static final String MAP_MP_RP_SDK_MATCHSTRATEGY = "map_mp_rp_sdk_matchstrategy_bt";

    /**
     * 记录VP算法服务端匹配时更新的变化信息,用于vp系统优化
     */
    public static void VPMatchStrategyInfoReport(int versionChanged, int coorIndexChanged, float shapeOffsetRate,
                             int edaChanged, int oraEdaChanged, int differenceDistance) {
        // The values are stored with their numeric types (int, and float for the shape offset)
        // rather than as strings, unlike several GPS helpers further down.
        HashMap<String, Object> params = new HashMap();
        params.put("match_version", versionChanged);
        params.put("coor_index", coorIndexChanged);
        params.put("shape_offset", shapeOffsetRate);
        params.put("eda", edaChanged);
        params.put("ora_eda", oraEdaChanged);
        params.put("difference_distance", differenceDistance);
        trackEvent(MAP_MP_RP_SDK_MATCHSTRATEGY, params);
    }

    /**
     * Sends an event with its name only and no parameter map. didilocationlistenerNotWork and
     * trackRainbowHeartRateError go through this overload.
     */
    public static void trackEvent(String eventName) {
        Omega.trackEvent(eventName);
    }

    /**
     * Shared entry point that many helpers use. Others call Omega.trackEvent directly, which ends
     * in the same SDK call.
     */
    public static void trackEvent(String eventName, Map<String, Object> params) {
        Omega.trackEvent(eventName, params);
    }

    /**
     * Tracks one route-choice session for a driver. It remembers the route id last clicked so that
     * a later switch report is skipped when the driver confirms the same route. It also keeps the
     * original route info that the switch event sends.
     */
    public static class SFCDriverReport {
        public static String multiroute_ck = "map_mp_rp_sfc_basemap_multiroute_ck";
        public static String switch_optional_route = "map_mp_rp_sfc_switch_optional_route_sw";
        /**
         * Set only through setOriginalRouteInfo. clickOptionalRoute puts its own originalRouteInfo
         * argument into the click event but does not update this field.
         */
        public String originalRouteInfo;
        /**
         * The value -1 means no route is pending. It is set by clickOptionalRoute and reset to -1
         * after every switch report that is actually sent.
         */
        public long selectedRouteId = -1;

        public void setOriginalRouteInfo(String originalRouteInfo) {
            this.originalRouteInfo = originalRouteInfo;
        }

        public void clickOptionalRoute(long selectedRoutId, String orderId, int order_status,
                                       int is_fullmap, String confirmRouteInfo,
                                       String originalRouteInfo, int isOverview, int clickType) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            params.put("order_status", order_status);
            params.put("is_fullmap", is_fullmap);
            params.put("confirm_route_info", confirmRouteInfo);
            params.put("original_route_info", originalRouteInfo);
            params.put("is_overview", isOverview);
            params.put("click_type", clickType);
            Omega.trackEvent(multiroute_ck, params);
            // The id is stored only after the click event is sent, so switchOptionalRoute compares
            // against the most recent click.
            selectedRouteId = selectedRoutId;
        }

        public void switchOptionalRoute(long selectedRoutId, String orderId, int order_status,
                                         int is_fullmap, String confirmRouteInfo) {
            // Example: after a click on route 5, switching to 5 returns here without any event,
            // while switching to 7 sends the event and resets the stored id to -1.
            if (selectedRouteId == selectedRoutId) {
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            params.put("order_status", order_status);
            params.put("is_fullmap", is_fullmap);
            params.put("confirm_route_info", confirmRouteInfo);
            // Reads the field set by setOriginalRouteInfo, not an argument. It stays null if that
            // setter was never called.
            params.put("original_route_info", originalRouteInfo);
            Omega.trackEvent(switch_optional_route, params);
            // After the reset, a second switch with any id other than -1 is reported again.
            selectedRouteId = -1;
        }
    }

    @HWOmega(desc = "统计是否还有业务使用单例导航")
    public static final String HAWAII_NAVI_SINGLE = "tech_hawaii_navi_single";

    @HWOmega
    public static final String HAWAII_NAVI_VERSION_COMPARE = "hawaii_sdk_nav_version_comp";

    @HWOmega
    public static final String HAWAII_NAVI_JAW_NETWORK_TIMEOUT_START = "hawaii_navi_jaw_network_timeout_start";
    @HWOmega
    public static final String HAWAII_NAVI_JAW_NETWORK_TIMEOUT_END = "hawaii_navi_jaw_network_timeout_end";

    @HWOmega
    public static final String HAWAII_NAVI_NEW_WAYOUT_START = "hawaii_navi_new_wayout_start";
    @HWOmega
    public static final String HAWAII_NAVI_NEW_WAYOUT_END = "hawaii_navi_new_wayout_end";

    @HWOmega
    public static final String HAWAII_SESSIONID_NOT_VALID = "hawaii_sessionId_not_valid";

    @HWOmega
    public static final String OMEGA_TRACK_PLAY_TTS = "hawaii_navi_play_tts";

    @HWOmega
    public static final String GPS_FROM_DELAYED = "gps_from_delayed";

    @HWOmega
    public static final String GPS_FROM_DIFF = "gps_from_diff";

    public static final String HAWAII_GPS_DELAYED_COUNT = "hawaii_gps_delayed_count";

    @HWOmega
    public static final String OMEGA_TRACK_GPS_STATE = "omega_track_gps_state";

    @HWOmega
    public static final String OMEGA_TRACK_GPS_STATE_OPEN_FAIL = "omega_track_gps_state_open_fail";

    @HWOmega
    public static final String OMEGA_TRACK_GPS_STATE_CLOSE = "omega_track_gps_state_close ";

    @HWOmega
    public static final String OMEGA_TRACK_GPS_DELAY_TIME = "omega_track_gps_delay_time";

    @HWOmega(desc = "开始导航时，定位状态埋点")
    public static final String OMEGA_TRACK_STARTNAVLOCATE_STATE = "omega_track_startnavlocate_state";

    @HWOmega
    public static final String TYPE_HAWAII_SEARCH_ROUTE = "hawaii_search_route";
    @HWOmega
    public static final String TYPE_HAWAII_DYNAMIC_ROUTE = "hawaii_dynamic_route";
    @HWOmega
    public static final String TYPE_HAWAII_OFF_ROUTE = "hawaii_off_route";


    @HWOmega
    public static final String
            OMEGA_DIDILOCATIONLISTENER_NOT_WORK = "omega_didilocationlistener_not_work";

    @HWOmega(desc = "红绿灯气泡展现")
    public static final String MAP_TRAFFIC_LIGHT_BUBBLE_SW = "map_mp_rp_trafficlight_countdown_sw";
    @HWOmega(desc = "红绿灯气泡消失")
    public static final String MAP_TRAFFIC_LIGHT_BUBBLE_EX = "map_mp_rp_trafficlight_countdown_ex";
    @HWOmega(desc = "红绿灯ICON展示")
    public static final String MAP_TRAFFIC_LIGHT_ICON_SW = "map_mp_rp_trafficlight_icon_sw";
    @HWOmega(desc = "红绿灯读秒-展现")
    public static final String MAP_TRAFFIC_LIGHT_COUNTDOWN_SW = "map_trafficlight_countdown_sw";
    @HWOmega(desc = "红绿灯读秒-消失")
    public static final String MAP_TRAFFIC_LIGHT_COUNTDOWN_EX = "map_trafficlight_countdown_ex";
    @HWOmega(desc = "红绿灯系统时间误差监控")
    public static final String MAP_TRAFFIC_LIGHT_TIME_DIFF = "map_trafficlight_time_diff_sw";
    @HWOmega(desc = "多路线路名气泡数据埋点")
    public static final String OMEGA_NAVI_MULTI_BUBBLE_MSG = "map_navi_multiroute_label";

    @HWOmega
    public static final String OMEGA_EVENT_ONLOCATION = "hawaii_location_gps_compensator_onlocation";

    @HWOmega
    public static final String OMEGA_EVENT_ONLOCATION_INVALID = "hawaii_location_gps_compensator_onlocation_invalid";

    @HWOmega(desc = "司乘同显局部不合理+非预期")
    public static final String MAP_MP_RP_DURINGTRIP_RISKROAD_DRIVER = "map_mp_rp_duringtrip_riskroad_driver_sw";

    @HWOmega(desc = "路线外解释icon擦除")
    public static final String MAP_MP_RP_DURINGTRIP_AVOIDROAD = "map_mp_rp_duringtrip_offrouteexplain_st";

    /**
     * Reports an explanation icon for an off-route road being erased during a trip, tagged with
     * page, order and city ids.
     */
    public static void duringTripAvoidRoad(int explainType, String pageId, String orderId, String cityId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("explain_type", explainType);
        params.put("page_id", pageId);
        params.put("order_id", orderId);
        params.put("city_id", cityId);
        Omega.trackEvent(MAP_MP_RP_DURINGTRIP_AVOIDROAD, params);
    }

    /**
     * Same payload as duringTripAvoidRoad plus an extra type field, sent under the risk-road event
     * name.
     */
    public static void duringTripRiskRoad(int explainType, String pageId, String orderId, String cityId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("explain_type", explainType);
        params.put("page_id", pageId);
        params.put("order_id", orderId);
        params.put("city_id", cityId);
        params.put("type", type);
        Omega.trackEvent(MAP_MP_RP_DURINGTRIP_RISKROAD_DRIVER, params);
    }

    @HWOmega(desc = "众验事件埋点")
    public static final String MAP_VERIFICATION_FILTER_SDK = "map_verification_filter_sdk";

    @HWOmega
    public static final String MAP_TRIGGER_DISP_SW = "map_trigger_disp_sw";

    @HWOmega(desc = "自驾多路线点击路线埋点")
    public static final String MAP_SELFDRIVING_ROUTESELECTION_MAP_ROUTE = "map_selfdriving_routeselection_map_route";

    @HWOmega(desc = "TTL短链接请求时埋点")
    public static final String MAP_SELFDRIVING_TTLTRAFFIC_REQUEST_BT = "map_selfdriving_ttltraffic_request_bt";
    @HWOmega(desc = "TTL短链接请求收到回复时埋点")
    public static final String MAP_SELFDRIVING_TTLTRAFFIC_RESPONSE_BT = "map_selfdriving_ttltraffic_response_bt";

    @HWOmega(desc = "展现-收费气泡")
    public static final String PUB_MAP_SELFDRIVING_INNAVI_CHARGEBUBBLE_SW = "pub_map_selfdriving_innavi_chargebubble_sw";

    @HWOmega(desc = "海豚自驾展现-内部路icon/气泡")
    public static final String PUB_MAP_SELFDRIVING_INNAVI_INTERNALROUTEICON_SW = "pub_map_selfdriving_innavi_internalrouteicon_sw";

    @HWOmega
    public static final String OMEGA_NAVI_YAW_MAIN_SIDE = "map_navi_yaw_maintoside";

    @HWOmega
    public static final String OMEGA_NAVI_YAW_RETROGRADE = "map_navi_yaw_retrograde";

    @HWOmega
    public static final String PUB_MAP_NAVI_YAW_MAINTOSIDE_EX = "pub_map_navi_yaw_maintoside_ex";

    @HWOmega
    public static final String OMEGA_NAVI_GPS_POLICY = "map_navi_gps_status_policy";

    @HWOmega
    public static final String OMEGA_NAVI_GPS_TIPS = "map_navi_gps_status_tips";

    @HWOmega
    public static final String OMEGA_NAVI_GPS_HEALTHY = "map_navi_gps_health";

    // 拆包优化耗时埋点
    @HWOmega(desc = "拆包优化耗时埋点")
    public static final String TECH_HAWAII_NAVI_PKG_COST_TIME = "tech_hawaii_navi_pkg_cost_time";

    @HWOmega(desc = "导航数据用尽")
    public static final String TECH_HAWAII_NAVI_PACKAGE_END = "tech_hawaii_navi_package_end";

    @HWOmega(desc = "单次导航耗电量埋点")
    public static final String TECH_MAP_HAWAII_SDK_BATTERY_CONSUMPTION = "tech_map_hawaii_sdk_battery_consumption";

    @HWOmega(desc = "导航sdk过滤司机行中偏航归因")
    public static final String MAP_DRIVER_YAW_REASON = "map_mp_rp_devi_popup_filter_sdk_st";


    @HWOmega
    public static final String HAWAII_SDK_FIRST_ETAEDA_ERROR = "hawaii_sdk_first_etaeda_error";

    @HWOmega
    public static final String HAWAII_SDK_NAV_ETAEDA_ERROR = "hawaii_sdk_nav_etaeda_error";

    @HWOmega
    public static final String HAWAII_SDK_RAINBOW_HEARTRATE_ERROR = "hawaii_ios_rainbow_heartRate_error";

    /**
     * 非法停车卡片展示事件
     */
    public static final String ILLEGAL_PARK_CARD = "map_guidance_noparking_bubble_sw";

    /**
     * 非法停车icon展示事件
     */
    public static final String ILLEGAL_PARK_ICON = "map_guidance_noparking_icon_sw";

    /**
     * Shared by ILLEGAL_PARK_CARD and ILLEGAL_PARK_ICON; the caller picks the event through
     * eventName. Booleans are encoded as strings: state true gives "1" and false gives "0".
     * navi_type is "1" for full navigation and "2" otherwise.
     */
    public static void reportIllegalPark(String eventName, boolean state, boolean isFullNavi, LatLng arrowPoint,
                                         String orderId, String linkId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("state", state ? "1" : "0");
        params.put("navi_type", isFullNavi ? "1" : "2");
        // A null arrowPoint sends empty strings for both coordinates instead of omitting the keys,
        // so the payload always has the same key set.
        params.put("arrow_lng", arrowPoint != null ? Double.valueOf(arrowPoint.longitude) : "");
        params.put("arrow_lat", arrowPoint != null ? Double.valueOf(arrowPoint.latitude) : "");
        params.put("order_id", orderId);
        params.put("link_id", linkId);
        // Always "0" in this helper; no argument controls it.
        params.put("auto_arrived", "0");
        Omega.trackEvent(eventName, params);
    }


    public static final String COM_HOME_SCTX_PASSENGER_ERASE_FAIL = "com_home_sctx_passenger_EraseFail";

    /**
     * Reports a failure to erase the passenger-side route line, with the original driver position
     * and the route point.
     */
    public static void trackPassengerLineErase(LatLng driverPoint, LatLng routePoint, HashMap extraParams) {
        HashMap<String, Object> params = new HashMap<>();
        if (extraParams != null) {
            // Caller extras go in first, so the fixed coordinate keys below replace any extras
            // that use the same names.
            params.putAll(extraParams);
        }
        // Neither point is null-checked, so both must be non-null or this line throws a
        // NullPointerException.
        params.put("ora_driver_lng", driverPoint.longitude);
        params.put("ora_driver_lat", driverPoint.latitude);
        params.put("route_lng", routePoint.longitude);
        params.put("route_lat", routePoint.latitude);
        Omega.trackEvent(COM_HOME_SCTX_PASSENGER_ERASE_FAIL, params);
    }

    // 多路线相关埋点
    // 多路线总事件信息
    public static final String CLICK_MULTI_ROUTE_LINE = "click_route_times";

    public static final String CLICK_MULTI_ROUTE_BUBBLE = "click_bubble_times";

    public static final String CLICK_MULTI_ROUTE_BANNER = "click_banner_times";

    /**
     * Sends one summary event for a multi-route session. It combines the given order and route ids
     * with the three click counters read from multiRouteOmegaEvents.
     */
    public static void addMultiRouteEvent(String orderId, String orderStatus, String dataTime, String mainRouteId, String optionRouteId1, String optionRouteId2) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("type", orderStatus);
        params.put("datatime", dataTime);
        params.put("main_route_id", mainRouteId);
        params.put("option_route_id1", optionRouteId1);
        params.put("option_route_id2", optionRouteId2);
        // Each counter that was never set, or was set to null, is sent as "0" because of
        // getMultiRouteOmegaEvent.
        params.put(CLICK_MULTI_ROUTE_LINE, getMultiRouteOmegaEvent(CLICK_MULTI_ROUTE_LINE));
        params.put(CLICK_MULTI_ROUTE_BUBBLE, getMultiRouteOmegaEvent(CLICK_MULTI_ROUTE_BUBBLE));
        params.put(CLICK_MULTI_ROUTE_BANNER, getMultiRouteOmegaEvent(CLICK_MULTI_ROUTE_BANNER));
        OmegaUtils.trackEvent("multiroute_changed_event_counts", params);
    }

    // 存储出现多路线时各个计数
    public static void setMultiRouteOmegaEvent(String key, String value) {
        // The value replaces any earlier one for the same key. Callers pass the full count as a
        // string; nothing here increments it.
        multiRouteOmegaEvents.put(key, value);
    }

    /**
     * Resets all click counters. Counters from an earlier session stay in the next summary until
     * this is called.
     */
    public static void clearMultiRouteOmegaEvent() {
        multiRouteOmegaEvents.clear();
    }

    public static String getMultiRouteOmegaEvent(String key) {
        // Returns "0" both when the key is absent and when it maps to null, because HashMap allows
        // null values.
        if (multiRouteOmegaEvents.get(key) == null)
            return "0";
        else
            return multiRouteOmegaEvents.get(key);
    }

    /**
     * 轻导航服务返回路线
     */
    public static void lightOffRouteSuccessReport(String orderId, String routeId) {
        // The same map is sent under two event names, so both events carry identical order and
        // route ids.
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("route_id", routeId);
        Omega.trackEvent("map_d_locallightnavi_deviresucs_sw", params);
        Omega.trackEvent("map_d_locallightnavi_devireceivesucs_sw", params);

    }

    /**
     * 引擎外服务返回路线
     */
    public static void fullOffRouteSuccessReport(String orderId, String routeId) {
        // Same pattern as lightOffRouteSuccessReport, with map_type fixed to "didi" and different
        // event names.
        HashMap<String, Object> params = new HashMap<>();

        params.put("order_id", orderId);
        params.put("route_id", routeId);
        params.put("map_type", "didi");
        Omega.trackEvent("map_d_localnavi_deviresucs_sw", params);
        Omega.trackEvent("map_d_localnavi_devireceivesucs_sw", params);
    }

    /**
     * 定位监控
     */
    public static void trackGpsState(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        // Exactly one of the two keys is added, depending on whether GpsUtils reports GPS as
        // enabled. Its value is a fixed message describing that case.
        if (GpsUtils.isOPen(context)) {
            params.put(OMEGA_TRACK_GPS_STATE_OPEN_FAIL, "手机的GPS已经打开，但是定位异常。");
        } else {
            params.put(OMEGA_TRACK_GPS_STATE_CLOSE, "手机的GPS没有打开，所以定位失败。");
        }
        OmegaUtils.trackEvent(OMEGA_TRACK_GPS_STATE, params);
    }

    public static void trackStartNavLocateState(int state) {
        HashMap<String, Object> params = new HashMap<>();
        // The state is sent as a string, for example 3 becomes "3", rather than as an int.
        params.put("startnavlocate", String.valueOf(state));
        OmegaUtils.trackEvent(OMEGA_TRACK_STARTNAVLOCATE_STATE, params);
    }

    /**
     * 记录延迟数量
     */
    public static void gpsDelayCountEvent(String orderId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        // Both the count and the order id are sent as strings.
        params.put("count", String.valueOf(count));
        params.put("orderId", orderId);
        OmegaUtils.trackEvent(HAWAII_GPS_DELAYED_COUNT, params);
    }

    /**
     * Every value is stringified, including the long timings and the off flag sent under "type".
     */
    public static void gpsFromDelayed(int off, long delayTime, long osTime, long sdkTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", String.valueOf(off));
        params.put("delay", String.valueOf(delayTime));
        params.put("osTime", String.valueOf(osTime));
        params.put("sdkTime", String.valueOf(sdkTime));
        OmegaUtils.trackEvent(GPS_FROM_DELAYED, params);
    }

    public static void gpsDiff(String s) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("message", s);
        OmegaUtils.trackEvent(GPS_FROM_DIFF, params);
    }

    public static void trackNavSessionNotValid(int code, String sessionId) {
        HashMap<String, Object> params = new HashMap<>();
        // The code is sent as an int under "type" and the session id under "value".
        params.put("type", code);
        params.put("value", sessionId);
        OmegaUtils.trackEvent(HAWAII_SESSIONID_NOT_VALID, params);
    }

    /**
     * Checks that the ratio eda/eta lies in a plausible open range and reports the raw values only
     * when it does not. type selects the rule and the event name; any other type string does
     * nothing. type must be non-null because equals is called on it.
     */
    public static void checkETAEvent(int eta, int eda, String type) {
        if (type.equals(HAWAII_SDK_FIRST_ETAEDA_ERROR)) {
            // Example: eta 100 and eda 1500 give 15, which lies inside (1, 33), so nothing is
            // sent. eda 50 gives 0.5 and is reported. eta 0 gives Float.MAX_VALUE and is always
            // reported. A negative eta gives a negative ratio, which is also reported.
            float diff = eta != 0 ? eda * 1.0f / eta : Float.MAX_VALUE;
            if ((diff > 1 && diff < 33) == false) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("eta", String.valueOf(eta));
                params.put("eda", String.valueOf(eda));
                OmegaUtils.trackEvent(HAWAII_SDK_FIRST_ETAEDA_ERROR, params);
            }
        } else if (type.equals(HAWAII_SDK_NAV_ETAEDA_ERROR)) {
            // The lower bound here is 0.01 instead of 1, so eta 100 with eda 50 (ratio 0.5)
            // passes. Any eta of 0 or below forces Float.MAX_VALUE and a report.
            float diff = eta > 0 ? eda * 1.0f / eta : Float.MAX_VALUE;
            if ((diff > 0.01 && diff < 33) == false) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("eta", String.valueOf(eta));
                params.put("eda", String.valueOf(eda));
                OmegaUtils.trackEvent(HAWAII_SDK_NAV_ETAEDA_ERROR, params);
            }
        }
    }

    public static void trackMapVerifyFilter(String routeId, long filterType, int code, String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("route_id", routeId);
        params.put("mission_id", filterType);
        params.put("filter", code);
        // filter_type is added only when code is 1, so unfiltered records have no filter_type key.
        if (code == 1) //被过滤
            params.put("filter_type", type);
        params.put("time", HWSystem.currentTime());
        OmegaUtils.trackEvent(MAP_VERIFICATION_FILTER, params);
    }

    /**
     * Unlike trackMapVerifyFilter, filter_type is always put, whatever the code, together with the
     * alternative flag. It is sent under the SDK event name.
     */
    public static void trackMissionFilter(String routeId, long filterType, int code, String type, int alternative) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("route_id", routeId);
        params.put("mission_id", filterType);
        params.put("filter", code);
        params.put("filter_type", type);
        params.put("alternative", alternative);
        params.put("time", HWSystem.currentTime());
        OmegaUtils.trackEvent(MAP_VERIFICATION_FILTER_SDK, params);
    }

    /**
     * Order and driver ids come from OmegaExtParams rather than from arguments. checkStatus is
     * sent as "direction" and clickType as "pick_up_scene".
     */
    public static void trackPickDriverMultiRoute(String routeId, String checkStatus, int clickType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", OmegaExtParams.getOrderId());
        params.put("driver_id", OmegaExtParams.getDriverId());
        params.put("route_id", routeId);
        params.put("direction", checkStatus);
        params.put("pick_up_scene", clickType);
        // trace_id is added only when NavigationGlobal has one, so the key may be missing.
        if (NavigationGlobal.getTraceId() != null)
            params.put("trace_id", NavigationGlobal.getTraceId());
        OmegaUtils.trackEvent("map_pick_driver_multiroute_sw", params);
    }

    /**
     * The MJO helpers share the same order, driver and page fields from OmegaExtParams and differ
     * only in their extra fields and event name.
     */
    public static void trackMJOBackEvent(long mjoId, int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("order_id", OmegaExtParams.getOrderId());
        params.put("driver_id", OmegaExtParams.getDriverId());
        params.put("page_type", OmegaExtParams.getSourcePage());
        params.put("back_type", type);
        params.put("mjo_id", mjoId);
        OmegaUtils.trackEvent("map_navi_hmi_mjo_back", params);
    }

    /**
     * The key request id is sent under "linkId", alongside the error code.
     */
    public static void trackMJOError(long mjoId, String mjoKeyrqid, int errCode) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", OmegaExtParams.getOrderId());
        params.put("driver_id", OmegaExtParams.getDriverId());
        params.put("page_type", OmegaExtParams.getSourcePage());
        params.put("mjo_id", mjoId);
        params.put("linkId", mjoKeyrqid);
        params.put("err_code", errCode);
        OmegaUtils.trackEvent("map_navi_hmi_mjo_error", params);
    }

    /**
     * Carries mjo_id and linkId but no error code.
     */
    public static void trackMJOShowEvent(long mjoId, String mjoKeyrqid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", OmegaExtParams.getOrderId());
        params.put("driver_id", OmegaExtParams.getDriverId());
        params.put("page_type", OmegaExtParams.getSourcePage());
        params.put("mjo_id", mjoId);
        params.put("linkId", mjoKeyrqid);
        OmegaUtils.trackEvent("map_navi_hmi_mjo_show", params);
    }

    /**
     * The lightest MJO payload: the shared fields plus mjo_id.
     */
    public static void trackMJOShowSuccessEvent(long mjoId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", OmegaExtParams.getOrderId());
        params.put("driver_id", OmegaExtParams.getDriverId());
        params.put("page_type", OmegaExtParams.getSourcePage());
        params.put("mjo_id", mjoId);
        OmegaUtils.trackEvent("map_navi_hmi_mjo_showsuccess", params);
    }

    /**
     * Light-navigation route click. tabName is sent as "direction", vehicleType as "pick_up_scene"
     * and showOverView as "stage". trace_id is added only when available.
     */
    public static void trackMultiRouteClickFromLightNavi(String orderId, String driverId, String routeId, int clickType, String refer, String tabName, int vehicleType, int showOverView) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("driver_id", driverId);
        params.put("route_id", routeId);
        params.put("clickType", clickType);
        params.put("refer", refer);
        params.put("direction", tabName);
        params.put("pick_up_scene", vehicleType);
        params.put("stage", showOverView);
        if (NavigationGlobal.getTraceId() != null) {
            params.put("trace_id", NavigationGlobal.getTraceId());
        }
        OmegaUtils.trackEvent("map_hmi_light_choose_route", params);
    }

    public static void trackLoadSoStatusInfo(String xcanExtra, String property, String cpuExtra) {
        // The event is sent only when the ApolloHawaii switch for load-library tracking is on;
        // otherwise the call does nothing.
        if (ApolloHawaii.isTrackLoadLibEnabled()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("soName", xcanExtra);
            params.put("loadLocation", property);
            params.put("status", cpuExtra);
            OmegaUtils.trackEvent("map_navigation_load_lib_status", params);
        }
    }

    public static void didilocationlistenerNotWork() {
        trackEvent(OMEGA_DIDILOCATIONLISTENER_NOT_WORK);
    }

    /**
     * Battery levels and duration are sent as ints, exactly as given.
     */
    public static void reportBatteryConsumption(int beginBatteryLevel, int endBatteryLevel, int duration) {
        Map<String, Object> param = new HashMap<>();
        param.put("begin_battery", beginBatteryLevel);
        param.put("end_battery", endBatteryLevel);
        param.put("duration", duration);
        trackEvent(TECH_MAP_HAWAII_SDK_BATTERY_CONSUMPTION, param);
    }

    public static void driverYawReasonReport(long routeId, long filterType, boolean filter) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("route_id", routeId);
        params.put("link", filterType);
        // A true filter flag sends filter 0 with no filter_type. A false flag sends filter 1 plus
        // filter_type 1.
        if (filter)
            params.put("filter", 0);
        else {
            params.put("filter", 1);
            params.put("filter_type", 1);
        }
        Omega.trackEvent(MAP_DRIVER_YAW_REASON, params);
    }

    /**
     * Marks that navigation data ran out for a trip. reportPackageEndCost reports the timing
     * separately under another event.
     */
    public static void reportPackageEnd(String tripId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tripId", tripId);
        OmegaUtils.trackEvent(TECH_HAWAII_NAVI_PACKAGE_END, params);
    }

    public static void reportPackageEndCost(String tripId, long cost, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tripId", tripId);
        params.put("cost_time", cost);
        params.put("type", type);
        Omega.trackEvent(TECH_HAWAII_NAVI_PKG_COST_TIME, params);
    }

    @HWOmega
    public static final String NAV_EXCEPTION_DEBUG = "nav_exception_debug";

    /**
     * The literal event name equals NAV_EXCEPTION_DEBUG.
     */
    public static void navException(String str) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("message", str);
        trackEvent("nav_exception_debug", params);
    }

    /**
     * is_tips_show is always 1, and the tip type comes from wayType. The previous and new route
     * ids are sent side by side.
     */
    public static void trackOneWay(String orderId, int wayType, String lastRouteID, String currentRouteID) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tips_type", wayType);
        params.put("is_tips_show", 1);
        params.put("order_id", orderId);
        params.put("route_id_last", lastRouteID);
        params.put("route_id_new", currentRouteID);
        Omega.trackEvent(OMEGA_NAVI_YAW_RETROGRADE, params);
    }

    public static void trackGpsStatusPolicy(int status_type, DIDILocation loc, String last_routeid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status_type", status_type);
        // With a null location, gps_pt and gps_time are omitted and only the status and route id
        // are sent.
        if (loc != null) {
            // Formatted as "longitude,latitude", the opposite order to curpoint in
            // trackOutWayRequestSuccess.
            params.put("gps_pt", loc.getLongitude() + "," + loc.getLatitude());
            params.put("gps_time", loc.getTime());
        }
        params.put("route_id", last_routeid);
        Omega.trackEvent(OMEGA_NAVI_GPS_POLICY, params);
    }

    public static void trackGpsStatusTips(int status_type, long tips_duration, String orderId, String routeId,
                                          LatLng latlng) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tips_type", status_type);
        // A negative duration omits the key, so callers can pass -1 when no duration applies. 0 is
        // still sent.
        if (tips_duration >= 0) {
            params.put("tips_duration", tips_duration);
        }
        params.put("order_id", orderId);
        params.put("route_id", routeId);

        if (latlng != null) {
            // Also "longitude,latitude", and omitted when latlng is null.
            params.put("vehicle_pt", latlng.longitude + "," + latlng.latitude);
        }
        Omega.trackEvent(OMEGA_NAVI_GPS_TIPS, params);
    }

    /**
     * Copies the caller's long-valued health metrics into an Object map so that last_routeid can
     * be added. params must be non-null for putAll, and a metric named last_routeid would be
     * replaced.
     */
    public static void trackGpsHealth(String last_routeid, Map<String, Long> params) {
        Map<String, Object> tmpParam = new HashMap<>();
        tmpParam.putAll(params);
        tmpParam.put("last_routeid", last_routeid);
        Omega.trackEvent(OMEGA_NAVI_GPS_HEALTHY, tmpParam);
    }

    public static void addTTSEvent(String tts) {
        // Sent only when the ApolloHawaii TTS-tracking switch is on.
        if (ApolloHawaii.isNavPlayTTs()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("tts", tts);
            OmegaUtils.trackEvent(OMEGA_TRACK_PLAY_TTS, params);
        }
    }

    /**
     * Sends the native and Java version numbers side by side so that mismatches can be compared.
     */
    public static void trackDiffVersion(int navVersion, int JavaVersion) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("navVersion", navVersion);
        params.put("JavaVersion", JavaVersion);
        trackEvent(HAWAII_NAVI_VERSION_COMPARE, params);
    }

    public static void trackOutWayRequestSuccess(String last_routeid, LatLng point, long lastGpsTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("route_id", last_routeid);
        // Formatted as "latitude,longitude". point is not null-checked. Both times are
        // stringified.
        params.put("curpoint", point.latitude + "," + point.longitude);
        params.put("last_gps_time", String.valueOf(lastGpsTime));
        params.put("phone_time", String.valueOf(HWSystem.currentTime()));
        OmegaUtils.trackEvent(HAWAII_ROUTESEARCH_OUTWAY_SUCCESS, params);
    }

    /**
     * Screen orientation, navigation type and trip id come from OmegaExtParams; only the event id
     * and task status are arguments.
     */
    public static void trackGuideIconShow(long eventId, int task) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event_id", eventId);
        params.put("screen_orientation", OmegaExtParams.getScreenOrientation());
        params.put("navigation_type", OmegaExtParams.getNavigationType());
        params.put("trip_id", OmegaExtParams.getTripId());
        params.put("type_status", task);
        trackEvent("map_report_icon_dp", params);
    }

    // *****track反馈红绿灯问题*****
    public static void trafficLightCountDownSwReport(String linkBack, String userId,
                                                     String g_OrderId,
                                                     String linkPair, String stringVersion, int direction) {
        // The timestamp is HWSystem.currentTime() divided by 1000 with integer division.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("g_OrderId", g_OrderId);
        param.put("timestamp", HWSystem.currentTime() / 1000);
        param.put("linkpair", linkPair);
        param.put("stringversion", stringVersion);
        // Built from the direction number, for example direction 3 gives "red_3". The prefix is
        // always red here, unlike the LatLng overload below.
        param.put("light_status", "red_" + direction);
        trackEvent(OmegaUtils.MAP_TRAFFIC_LIGHT_BUBBLE_SW, param);
    }

    public static void trafficLightCountDownExReport(String linkBack, String userId,
                                                     String g_OrderId, String linkPair,
                                                     String stringVersion, int direction) {
        // Same payload as the show report, sent under the bubble-disappear event name.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("g_OrderId", g_OrderId);
        param.put("timestamp", HWSystem.currentTime() / 1000);
        param.put("linkpair", linkPair);
        param.put("stringversion", stringVersion);
        param.put("light_status", "red_" + direction);
        trackEvent(OmegaUtils.MAP_TRAFFIC_LIGHT_BUBBLE_EX, param);
    }

    public static void trafficLightIconSwReport(String linkBack, String userId, String g_OrderId, String linkPair) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("g_OrderId", g_OrderId);
        // Carries no version or light status, only user, order, time and link pair.
        param.put("timestamp", HWSystem.currentTime() / 1000);
        param.put("linkpair", linkPair);
        trackEvent(OmegaUtils.MAP_TRAFFIC_LIGHT_ICON_SW, param);
    }

    public static void addCodeTestEvent(String s) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("test", s);
        trackEvent("boHasUpdateLinePoints", params);
    }

    /**
     * The passenger id comes from OmegaExtParams.
     */
    public static void trackChargeMarkerShow(int naviType, String tripId) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("passenger_id", OmegaExtParams.getPassengerId());
        params.put("tripid", tripId);

        String naviTypeStr = "navi";
        // Only naviType 5 maps to "light"; every other value, including negatives, reports "navi".
        if (naviType == 5) {
            naviTypeStr = "light";
        }
        params.put("navi_type", naviTypeStr);
        Omega.trackEvent(PUB_MAP_SELFDRIVING_INNAVI_CHARGEBUBBLE_SW, params);
    }

    /**
     * Same passenger and trip fields as trackChargeMarkerShow, without a navigation type.
     */
    public static void trackInnerRouteMarkerShow(String tripId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("passenger_id", OmegaExtParams.getPassengerId());
        params.put("tripid", tripId);
        Omega.trackEvent(PUB_MAP_SELFDRIVING_INNAVI_INTERNALROUTEICON_SW, params);
    }

    /**
     * 司乘同显多路线选择异常埋点
     */
    public static void trackMultiRouteSelectError(String orderId, int orderStatus,int isFullmap, int error_code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", orderId);
        // Uses System.currentTimeMillis directly rather than HWSystem.currentTime, so this
        // timestamp is wall-clock epoch milliseconds.
        params.put("timestamp", System.currentTimeMillis());
        params.put("order_status", orderStatus);
        params.put("is_fullmap", isFullmap);
        params.put("error_code", error_code);
        trackEvent("map_mp_rp_sfc_multiroute_error_bt", params);
    }

    /**
     * The dump message is sent under "routes", and the scene string under the key "scence" spelled
     * as given.
     */
    public static void trackMultiBubbleMsg(String orderId, String scence, String dumpMsg) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("scence", scence);
        params.put("routes", dumpMsg);
        Omega.trackEvent(OMEGA_NAVI_MULTI_BUBBLE_MSG, params);
    }

    public static void trackParallelWayout(String orderId, double prob,
                                      int naviType, String routeId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("confidence", String.valueOf(prob));
        // type is always the string "1"; the yaw type argument goes under "yaw_type". trace_id is
        // put even when null.
        params.put("type", "1");
        params.put("navi_type", naviType);
        params.put("dia_version", ApolloHawaii.getDiaVersion());
        params.put("route_id", routeId);
        params.put("trace_id", NavigationGlobal.getTraceId());
        params.put("yaw_type", type);
        Omega.trackEvent(OMEGA_NAVI_YAW_MAIN_SIDE, params);
    }

    public static void trackParallelWayoutForPublic(String orderId, String tripId, double probaility,
                                                    int naviType, String routeId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("tripid", tripId);
        params.put("confidence", String.valueOf(probaility));
        params.put("type", "1");
        String typeStr = "other_navi";
        // Maps 0 to order_navi, 1 to hot_navi, 2 to driverself_navi and 4 to passengerself_navi. 3
        // and every unlisted value report other_navi.
        if (naviType == 0) {
            typeStr = "order_navi";
        } else if (naviType == 1) {
            typeStr = "hot_navi";
        } else if (naviType == 2) {
            typeStr = "driverself_navi";
        } else if (naviType == 3) {
            typeStr = "other_navi";
        } else if (naviType == 4) {
            typeStr = "passengerself_navi";
        }
        params.put("navi_type", typeStr);
        params.put("dia_version", ApolloHawaii.getDiaVersion());
        params.put("route_id", routeId);
        params.put("trace_id", NavigationGlobal.getTraceId());
        params.put("yaw_type", type);
        Omega.trackEvent(PUB_MAP_NAVI_YAW_MAINTOSIDE_EX, params);
    }

    public static void trackRouteBindFail(String routeId, NavAttachedPoint point) {
        // A null point returns before the counter changes. A valid attach resets the counter to 0
        // and returns without reporting. Only an invalid attach increments and falls through.
        // Example: three invalid attaches in a row send counts 1, 2 and 3, and one valid attach
        // starts over at 0.
        if(point != null){
            if(point.isValidAttach == false){
                routeBindFailCount++;
            }else{
                routeBindFailCount = 0;
                return;
            }
        }else{
            return;
        }

        // point.location and point.attached are passed to the LatLng constructor; the before and
        // after coordinates below come from these objects.
        LatLng loc = new LatLng(point.location);
        LatLng att = new LatLng(point.attached);
        HashMap<String, Object> params = new HashMap<>();
        // Global extras go in first, so the fixed keys below replace any extra that uses the same
        // name.
        if (NavigationGlobal.getExtras() != null && NavigationGlobal.getExtras().size() > 0) {
            params.putAll(NavigationGlobal.getExtras());
        }
        params.put("route_id", routeId);
        params.put("bindcar_lng_before", loc.longitude);
        params.put("bindcar_lat_before", loc.latitude);
        params.put("bindcar_lng_after", att.longitude);
        params.put("bindcar_lat_after", att.latitude);
        // The counter value after the increment above, so the first failure in a run reports 1.
        params.put("continuous_failed_count", routeBindFailCount);
        params.put("error_code", 0);
        params.put("timestamp", HWSystem.currentTime());
        // The one helper that sends through MapOmegaUtil instead of the Omega SDK.
        MapOmegaUtil.trackEvent(ROUTE_BIND_FAIL, params);
    }
    public static final String ROUTE_BIND_FAIL = "map_bindsuccess_or_fail_sw_roam_sw";

    /**
     * City and driver ids come from HwMapGlobal. The constant it uses is declared just below,
     * which is allowed for a static final field.
     */
    public static void reportMapNaviEnlargeV4Sw() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pub_city_id", HwMapGlobal.getUrbo());
        params.put("pub_driver_id", HwMapGlobal.getUid());
        OmegaUtils.trackEvent(TECH_HAWAII_NAVI_Enlarge_V4_SHOW, params);
    }

    @HWOmega(desc = "矢量图v4埋点")
    public static final String TECH_HAWAII_NAVI_Enlarge_V4_SHOW = "map_navi_enlarge_v4_sw";

    public static final String NAV_START_FAIL = "nav_start_fail";

    /**
     * The failure reason is sent under "message".
     */
    public static void trackNavStartFail(String type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("message", type);
        trackEvent(NAV_START_FAIL, params);
    }

    /**
     * packageStatus is sent under "type".
     */
    public static void trackNavCostTime(long costTime, String scene, int packageStatus) {
        Map<String, Object> param = new HashMap<>();
        param.put("cost_time", costTime);
        param.put("scene", scene);
        param.put("type", packageStatus);
        trackEvent("tech_hawaii_navi_request_cost_time", param);
    }

    public static void trackRainbowHeartRateError() {
        OmegaUtils.trackEvent(HAWAII_SDK_RAINBOW_HEARTRATE_ERROR);
    }


    // *****track反馈红绿灯问题*****
    public static void trafficLightCountDownSwReport(LatLng light_location,
                                                     String stringVersion,
                                                     int lightType,
                                                     int navigationtype,
                                                     int direction, int leftTime,
                                                     String timeDiff, boolean is_system_time,
                                                     String linkPair, int specialtype) {
        // Direction 1 gives "green", 2 gives "yellow", and any other value gives "red". The left
        // time is appended, for example direction 1 with leftTime 12 becomes "green_12".
        String status = "red";
        if (direction == 1) {
            status = "green";
        } else if (direction == 2) {
            status = "yellow";
        }
        // isRemove is false here, so trafficLightParam stamps pub_diia_triggertime rather than
        // remove_time.
        HashMap<String, Object> param = trafficLightParam(light_location,
                stringVersion, lightType,
                navigationtype, false,
                status + "_" + leftTime, linkPair, specialtype);
        // Sends 2 when system time is used and 1 otherwise. time_diff is added only in the
        // system-time case.
        param.put("numeration_type", is_system_time ? 2 : 1);
        if (is_system_time) {
            param.put("time_diff", timeDiff);
        }
        OmegaUtils.trackEvent(OmegaUtils.MAP_TRAFFIC_LIGHT_COUNTDOWN_SW, param);
    }

    public static void trafficLightCountDownExReport(LatLng light_location,
                                                     String stringVersion,
                                                     int lightType,
                                                     int navigationtype,
                                                     String timeDiff, int direction,
                                                     int leftTime, int numerationType,
                                                     int specialtype) {
    }

    /**
     * Builds the common traffic-light payload that the countdown show report extends and sends.
     * light_location must be non-null because its fields are read without a check.
     */
    public static HashMap<String, Object> trafficLightParam(LatLng light_location,
                                                            String stringVersionConstancts,
                                                            int lightType, int navigationtype,
                                                            boolean isRemove, String lightStatus,
                                                            String linkPair, int specialtype) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("pub_city_id", HwMapGlobal.getUrbo());
        param.put("pub_driver_id", HwMapGlobal.getUid());
        String orderId = OmegaExtParams.getOrderId();
        // order_id is added only when OmegaExtParams has a non-empty order id; trip_id below
        // follows the same rule.
        if (!TextUtils.isEmpty(orderId)) {
            param.put("order_id", orderId);
        }

        // The flag chooses the key for the seconds-style timestamp: remove_time for a removal,
        // pub_diia_triggertime otherwise.
        if (isRemove) {
            param.put("remove_time", HWSystem.currentTime() / 1000);
        } else {
            param.put("pub_diia_triggertime", HWSystem.currentTime() / 1000);
        }
        param.put("light_status", lightStatus);
        param.put("navigation_type", navigationtype + "");
        // Sent as text in the form "lat:<latitude>,lng:<longitude>".
        param.put("light_location", "lat:" + light_location.latitude + ",lng:" +
                light_location.longitude);
        param.put("stringversion", stringVersionConstancts);
        param.put("linkpair", linkPair);

        // Input 1 maps to 0, 2 to 6 and 3 to 2. Any other lightType stays -1, and the value is
        // sent as a string, so 2 becomes "6".
        int trafficlight_type = -1;
        if (lightType == 1) {
            trafficlight_type = 0;
        } else if (lightType == 2) {
            trafficlight_type = 6;
        } else if (lightType == 3) {
            trafficlight_type = 2;
        }
        param.put("trafficlighttype", trafficlight_type + "");
        String tripId = OmegaExtParams.getTripId();
        if (!TextUtils.isEmpty(tripId)) {
            param.put("trip_id", tripId);
        }

        param.put("specialtype", specialtype);

        return param;
    }

    /**
     * The time difference is sent as a long, exactly as given, with city and driver ids from
     * HwMapGlobal.
     */
    public static void trafficLightTimeDiffReport(long diffTime) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("time_diff", diffTime);
        param.put("pub_city_id", HwMapGlobal.getUrbo());
        param.put("pub_driver_id", HwMapGlobal.getUid());
        OmegaUtils.trackEvent(OmegaUtils.MAP_TRAFFIC_LIGHT_TIME_DIFF, param);
    }


    /**
     * 司乘同显-路线信息埋点（路线解释）
     */
    public static void trackReasonForUnreasonableRouteShow(int type, String state, int pageId) {
        // The state argument is sent under "order_id", and pageId under the camel-case key
        // "pageId".
        HashMap<String, Object> params = new HashMap<>();
        params.put("explain_type", type);
        params.put("order_id", state);
        params.put("pageId", pageId);
        OmegaUtils.trackEvent("map_rp_trip_routeexplain_sw", params);
    }

    /**
     * tripid is read from OmegaExtParams. The tripID argument is what goes under "routeid".
     */
    public static void trackTTLRequestEvent(String tripID, String originalRaceRouteId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tripid", OmegaExtParams.getTripId());
        params.put("routeid", tripID);
        Omega.trackEvent(OmegaUtils.MAP_SELFDRIVING_TTLTRAFFIC_REQUEST_BT, params);
    }

    /**
     * Same payload as trackTTLRequestEvent, sent when the response arrives.
     */
    public static void trackTTLResponseEvent(String tripID, String originalRaceRouteId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tripid", OmegaExtParams.getTripId());
        params.put("routeid", tripID);
        Omega.trackEvent(OmegaUtils.MAP_SELFDRIVING_TTLTRAFFIC_RESPONSE_BT, params);
    }

    /**
     * The clicked position is sent under "click" together with the numeric route id.
     */
    public static void trackSelfdrivingRouteselection(long routeId, int position){
        HashMap<String, Object> params = new HashMap<>();
        params.put("click", position);
        params.put("route_id", routeId);
        Omega.trackEvent(OmegaUtils.MAP_SELFDRIVING_ROUTESELECTION_MAP_ROUTE, params);
    }

    /**
     * felidName is sent as "pkg" and message as "version".
     */
    public static void trackSingleNaviEvent(String felidName, String message) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pkg", felidName);
        params.put("version", message);
        Omega.trackEvent(HAWAII_NAVI_SINGLE, params);
    }

    /**
     * Nothing is sent without a trace id. The start and end events carry the same trace_id so that
     * they can be paired.
     */
    public static void trackOffRouteTimeOutStart() {
        if (NavigationGlobal.getTraceId() != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("trace_id", NavigationGlobal.getTraceId());
            trackEvent(HAWAII_NAVI_JAW_NETWORK_TIMEOUT_START, params);
        }
    }

    /**
     * Closes the timeout pair started by trackOffRouteTimeOutStart, under the same trace-id rule.
     */
    public static void trackOffRouteTimeOutEnd() {
        if (NavigationGlobal.getTraceId() != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("trace_id", NavigationGlobal.getTraceId());
            trackEvent(HAWAII_NAVI_JAW_NETWORK_TIMEOUT_END, params);
        }
    }

    /**
     * Also needs a trace id. The retry number is sent so that it can be matched with
     * trackNaviNewOutWayEnd.
     */
    public static void trackNaviNewOutWayStart(int number) {
        if (NavigationGlobal.getTraceId() != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("trace_id", NavigationGlobal.getTraceId());
            params.put("retry", number);
            trackEvent(HAWAII_NAVI_NEW_WAYOUT_START, params);
        }
    }

    /**
     * Sends the retry count and result under the same trace id as the start event. Nothing is sent
     * when no trace id exists.
     */
    public static void trackNaviNewOutWayEnd(int retry, int result) {
        if (NavigationGlobal.getTraceId() != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("trace_id", NavigationGlobal.getTraceId());
            params.put("retry", retry);
            params.put("result", result);
            trackEvent(HAWAII_NAVI_NEW_WAYOUT_END, params);
        }
    }

    public static void trackNavDisplay(int navDisplayType, String orderStatus){
        HashMap<String, Object> params = new HashMap<>();
        // EventID comes from NavigationGlobal's route event id, and the display type is
        // stringified.
        params.put("EventID", NavigationGlobal.getRouteEventId());
        params.put("type", String.valueOf(navDisplayType));
        params.put("info", orderStatus);
        OmegaUtils.trackEvent(MAP_TRIGGER_DISP_SW, params);
    }

    public static void trackNavVoiceUpload(String orderId, String tts, int mUploadNaviVoiceType) {
        Map<String, Object> param = new HashMap<>();
        // The order id argument is sent under "EventID", with the spoken text under "TTS".
        param.put("EventID", orderId);
        param.put("TTS", tts);
        param.put("type", mUploadNaviVoiceType);
        trackEvent("map_send_navi_voice_sw", param);
    }
}
