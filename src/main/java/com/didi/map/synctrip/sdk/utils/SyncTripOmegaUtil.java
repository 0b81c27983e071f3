/*
 * Builds parameter maps from order, map and route-response data and sends each one as an Omega
 * tracking event. Two static flags record whether the process has already made its first passenger
 * route request and received its first route callback. Each flag is cleared once its event is
 * built, whether or not the event is sent. Only the two passenger events check the count-upload
 * toggle; the route-label, driver-position, in-trip and timing events are always sent. A null
 * order or response only leaves its keys out of the map.
 */
package com.didi.map.synctrip.sdk.utils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class SyncTripOmegaUtil {

    private static boolean firstRequest = true;  //同进程内第一次请求计程车线路
    private static boolean firstRoute = true;  //同进程内第一次回调画线
    /**
     * 计程车请求
     * @param syncTripOrderProperty 订单参数
     * @param map 地图实例
     */
    public static void trackPassengerRequest(SyncTripOrderProperty syncTripOrderProperty, Map map) {
        java.util.Map<String, Object> params = new HashMap<>();
        if (syncTripOrderProperty != null) {
            params.put("order_id", syncTripOrderProperty.orderId);//订单id
            params.put("travel_id", syncTripOrderProperty.travelId);//行程id
            params.put("trip_step", syncTripOrderProperty.orderStage);//行程阶段
        }
        params.put("first_time", firstRequest ? 1 : 0); //同进程内第一次请求，为1。否则为0
        if (map != null) {
            // map_type is 0 for the Tencent vendor and 1 for any other vendor. The key is absent
            // when map is null.
            params.put("map_type", MapVendor.TENCENT == map.getMapVendor() ?  0 : 1); //地图类型
        }
        // Cleared even when the toggle below is off, so a later call never reports first_time 1
        // again.
        firstRequest = false;
        if (ApolloUtil.isCountUploadEnabled()) {
            OmegaSDK.trackEvent("com_home_carpool_sctx_passenger_request", params);
        }
    }

    /**
     * 更新线路回调
     * @param syncTripOrderProperty 订单参数
     * @param map 地图实例
     */
    public static void trackPassengerRequestRoute(SyncTripOrderProperty syncTripOrderProperty, Map map) {
        java.util.Map<String, Object> params = new HashMap<>();
        if (syncTripOrderProperty != null) {
            params.put("order_id", syncTripOrderProperty.orderId);//订单id
            // Maps orderStage to trip_step: 3 gives 0 and 4 gives 2. Any other stage, such as 2 or
            // 5, gives 1. This event also uses the key travelid, while trackPassengerRequest uses
            // travel_id.
            int tripStep = syncTripOrderProperty.orderStage == 3 ? 0 : syncTripOrderProperty.orderStage == 4 ? 2 : 1;
            params.put("trip_step", tripStep);//行程阶段
            params.put("travelid", syncTripOrderProperty.travelId);//行程id
        }
        // The flag is read the opposite way from trackPassengerRequest: here the first call
        // reports 0.
        params.put("first_time", firstRoute ? 0 : 1); //同进程内第一次回调，为0。否则为1
        if (map != null) {
            params.put("map_type", MapVendor.TENCENT == map.getMapVendor() ? 0 : 1); //地图类型
        }
        params.put("timestamp", System.currentTimeMillis());
        // Cleared before the toggle check, as firstRequest is, so the first-call report happens
        // once per process at most.
        firstRoute = false;
        if (ApolloUtil.isCountUploadEnabled()) {
            OmegaSDK.trackEvent("com_map_PassengerRequestRoute_sw", params);
        }
    }
    /**
     * Order, logid and route count of a route response, shared by the route-label events below.
     */
    private static java.util.Map<String, Object> routeResParams(MapPassengeOrderRouteResV2 res) {
        // Each call returns a new map, so callers can add their own keys. With a null response
        // only timestamp is set, and a null RouteDetailList gives a route_num of 0.
        java.util.Map<String, Object> params = new HashMap<>();
        if (res != null) {
            params.put("order_id", res.orderId);
            params.put("logid", res.logId);
            params.put("route_num", res.RouteDetailList != null ? res.RouteDetailList.size() : 0);
        }
        params.put("timestamp", System.currentTimeMillis());
        return params;
    }

    /** 收起态路线标签点击 */
    public static void map_mp_rp_proc_routelabel_default_ck(MapPassengeOrderRouteResV2 res, long routeId, int clickType) {
        java.util.Map<String, Object> params = routeResParams(res);
        params.put("route_id", routeId);
        params.put("click_type", clickType);
        // Unlike the passenger events, the route-label events ignore the count-upload toggle.
        OmegaSDK.trackEvent("map_mp_rp_proc_routelabel_default_ck", params);
    }

    /** 展开态路线标签点击 */
    public static void map_mp_rp_proc_routelabel_expansion_ck(MapPassengeOrderRouteResV2 res, long routeId, int clickType) {
        java.util.Map<String, Object> params = routeResParams(res);
        params.put("route_id", routeId);
        params.put("click_type", clickType);
        OmegaSDK.trackEvent("map_mp_rp_proc_routelabel_expansion_ck", params);
    }

    /** 收起态路线标签曝光 */
    public static void map_mp_rp_proc_routelabel_default_sw(MapPassengeOrderRouteResV2 res) {
        java.util.Map<String, Object> params = routeResParams(res);
        if (res != null) {
            // An exposure has no clicked route, so the response's current route id fills route_id.
            params.put("route_id", res.curRouteId);
        }
        OmegaSDK.trackEvent("map_mp_rp_proc_routelabel_default_sw", params);
    }

    /** 展开态路线标签曝光 */
    public static void map_mp_rp_proc_routelabel_expansion_sw(MapPassengeOrderRouteResV2 res) {
        java.util.Map<String, Object> params = routeResParams(res);
        if (res != null) {
            params.put("route_id", res.curRouteId);
        }
        OmegaSDK.trackEvent("map_mp_rp_proc_routelabel_expansion_sw", params);
    }

    /** 更多路线入口点击 */
    public static void map_mp_rp_moreroute_choice_ck(String orderId, String userId) {
        java.util.Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("uid", userId);
        params.put("timestamp", System.currentTimeMillis());
        OmegaSDK.trackEvent("map_mp_rp_moreroute_choice_ck", params);
    }

    /** 司机位置延迟/获取失败曝光 */
    public static void pub_map_mp_fe_driver_position_fail_sw(PsgOrderProperty orderProperty, String userId,
                                                           boolean delayed, boolean requestSuccess) {
        // Order keys are left out for a null orderProperty, while uid is always put in, even when
        // it is null. The two booleans go out as 1 or 0.
        java.util.Map<String, Object> params = new HashMap<>();
        if (orderProperty != null) {
            params.put("order_id", orderProperty.getOrderId());
            params.put("trip_step", orderProperty.getOrderStage());
        }
        params.put("uid", userId);
        params.put("is_delay", delayed ? 1 : 0);
        params.put("is_request_success", requestSuccess ? 1 : 0);
        params.put("timestamp", System.currentTimeMillis());
        OmegaSDK.trackEvent("pub_map_mp_fe_driver_position_fail_sw", params);
    }

    /** 行程中页 车辆上图结果 (1: 车辆已在地图上, 0: 没有) */
    public static void pub_wyctaxi_middlepage_section_success_bt(int isCarOnMap, String orderId, long driverId, int bizType) {
        java.util.Map<String, Object> params = new HashMap<>();
        // isCarOnMap is passed through unchanged as is_success, so the caller must supply 1 or 0.
        params.put("is_success", isCarOnMap);
        params.put("order_id", orderId);
        params.put("driver_id", driverId);
        params.put("product_id", bizType);
        OmegaSDK.trackEvent("pub_wyctaxi_middlepage_section_success_bt", params);
    }

    /** 行程中页 车辆上图计数 */
    public static void pub_wyctaxi_middlepage_section_count_bt(String orderId, long driverId, int bizType) {
        java.util.Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("driver_id", driverId);
        params.put("product_id", bizType);
        OmegaSDK.trackEvent("pub_wyctaxi_middlepage_section_count_bt", params);
    }

    /** 提前下车步行代价曝光 */
    public static void map_ride_end_walk_guide_sw(HashMap<String, Object> params) {
        // The caller's map is sent as given; no timestamp or other key is added.
        OmegaSDK.trackEvent("map_ride_end_walk_guide_sw", params);
    }

    /** 订单路线各环节耗时（服务端时间点加客户端收到的时间点） */
    public static void map_wyc_orderroute_timeconsuming_sw(String orderId, java.util.List<com.didi.map.sdk.proto.passenger.TimestampMark> marks) {
        // Joins the non-null marks as type:timestamp pairs separated by ';'. For example, types T1
        // and T2 at 100 and 250 give T1:100;T2:250. A null or empty list sends an empty string.
        java.util.Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        StringBuilder points = new StringBuilder();
        if (marks != null) {
            for (com.didi.map.sdk.proto.passenger.TimestampMark mark : marks) {
                if (mark == null) {
                    continue;
                }
                // The separator goes before every mark except the first, so there is never a
                // leading or trailing ';'.
                if (points.length() > 0) {
                    points.append(';');
                }
                points.append(mark.type).append(':').append(mark.timestamp);
            }
        }
        params.put("time_points", points.toString());
        OmegaSDK.trackEvent("map_wyc_orderroute_timeconsuming_sw", params);
    }
}
