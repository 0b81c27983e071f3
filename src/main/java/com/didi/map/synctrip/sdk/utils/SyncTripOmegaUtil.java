package com.didi.map.synctrip.sdk.utils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class SyncTripOmegaUtil {

    /**
     * Both flags are static and never reset, so "first" means first in the process.
     */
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
        // The flag is cleared even when upload is disabled, so a later upload after enabling
        // reports 0.
        params.put("first_time", firstRequest ? 1 : 0); //同进程内第一次请求，为1。否则为0
        if (map != null) {
            // 0 only when map.g() equals TENCENT; any other value gives 1.
            params.put("map_type", MapVendor.TENCENT == map.getMapVendor() ?  0 : 1); //地图类型
        }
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
            // Stage 3 maps to 0, stage 4 maps to 2, and every other stage maps to 1.
            int tripStep = syncTripOrderProperty.orderStage == 3 ? 0 : syncTripOrderProperty.orderStage == 4 ? 2 : 1;
            params.put("trip_step", tripStep);//行程阶段
            params.put("travelid", syncTripOrderProperty.travelId);//行程id
        }
        // This is the reverse of trackPassengerRequest, where the first call reports 1.
        params.put("first_time", firstRoute ? 0 : 1); //同进程内第一次回调，为0。否则为1
        if (map != null) {
            params.put("map_type", MapVendor.TENCENT == map.getMapVendor() ? 0 : 1); //地图类型
        }
        params.put("timestamp", System.currentTimeMillis());
        firstRoute = false;
        if (ApolloUtil.isCountUploadEnabled()) {
            OmegaSDK.trackEvent("com_map_PassengerRequestRoute_sw", params);
        }
    }
}
