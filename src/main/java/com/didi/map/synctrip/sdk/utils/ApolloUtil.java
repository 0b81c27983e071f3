package com.didi.map.synctrip.sdk.utils;

import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.ArrayList;

public class ApolloUtil {

    /**
     * 读取轮询间隔http配置
     *
     * @param name 具体的名称
     *             "waitPick"  等待接驾
     *             "onTrip"   送驾
     * @return 读取失败就返回-1
     */
    private static int readHttpLoopInterval(String name) {
        // Returns -1 when toggle.b() is false. Otherwise the configured seconds are multiplied by
        // 1000, e.g. 5 gives 5000. A missing key falls back to -1 and so returns -1000, not -1.
        IToggle toggle = Apollo.a("android_p_sctx_httploop_interval_toggle");
        if (toggle.b()) {
            //获取，配置值为秒，转为毫秒
            return ((Integer) toggle.c().a(name, (Object) Integer.valueOf(-1))).intValue() * 1000;
        }
        return -1;
    }

    /**
     * 读取等待接驾http轮询间隔
     * 开关未开启时返回-1
     */
    public static int getWaitPickInterval() {
        return readHttpLoopInterval("waitPick");
    }

    /**
     * 读取送驾http轮询间隔
     * 同上
     */
    public static int getOnTripInterval() {
        return readHttpLoopInterval("onTrip");
    }

    /**
     * 读取http或push轮询间隔配置
     *
     * @param name 根据这个具体的名称来读取对应间隔
     *             "waitPick_Http"
     *             "onTrip_Http"
     *             "waitPick_Push"
     *             "onTrip_Push"
     * @return 读取失败就返回-1
     */
    private static int readPushLoopInterval(String name) {
        /**
         * 读取间隔配置
         */
        IToggle toggle = Apollo.a("android_p_sctx_pushloop_interval_toggle");
        // Same conversion as readHttpLoopInterval but read from the pushloop toggle, e.g. 3 gives
        // 3000.
        if (toggle.b()) {
            //获取，配置值为秒，转为毫秒
            return ((Integer) toggle.c().a(name, (Object) Integer.valueOf(-1))).intValue() * 1000;
        }
        return -1;
    }

    /**
     * 读取等待接驾http轮询配置
     */
    public static int getWaitPickHttpInterval() {
        return readPushLoopInterval("waitPick_Http");
    }

    /**
     * 读取送驾http轮询配置
     */
    public static int getOnTripHttpInterval() {
        return readPushLoopInterval("onTrip_Http");
    }

    /**
     * 等待接驾push轮询下的http轮询间隔
     */
    public static int getWaitPickPushInterval() {
        return readPushLoopInterval("waitPick_Push");
    }

    /**
     * 送驾push轮询下http轮询间隔
     */
    public static int getOnTripPushInterval() {
        return readPushLoopInterval("onTrip_Push");
    }

    /**
     * 是否开启了应该去读http或push轮询配置
     */
    public static boolean isPushLoopEnabled() {
        // Checks the same toggle readPushLoopInterval reads, so when this is false every push-loop
        // getter returns -1.
        IToggle toggle = Apollo.a("android_p_sctx_pushloop_interval_toggle");
        return toggle.b();
    }

    /**
     * 读取数数上报开关是否开启
     */
    public static boolean isCountUploadEnabled(){
        IToggle toggle = Apollo.a("sctx_count_upload");
        return toggle.b();
    }

    /**
     * How long the multi-route select dialog counts down before it closes itself, in ms. The
     * configured value is in seconds; 10000 when the toggle is off or has no value.
     */
    public static long getMultiRouteDialogShowTime() {
        IToggle toggle = Apollo.getToggle("android_p_sctx_multi_route_dialog_toggle");
        if (toggle != null && toggle.allow()) {
            int seconds = toggle.getExperiment().getParam("show_time", Integer.valueOf(10)).intValue();
            if (seconds > 0) {
                return seconds * 1000L;
            }
        }
        return 10000L;
    }

    /**
     * 路线选择展开时是否展示"更多路线"入口
     */
    public static boolean isRouteSelectShowMoreRoute() {
        IToggle toggle = Apollo.getToggle("android_p_sctx_route_select_more_route_toggle");
        return toggle != null && toggle.allow();
    }

    /**
     * Brand (AOI) icon size on the trip map, in dp; 17 by default.
     */
    public static float getMapBrandIconSize() {
        IToggle toggle = Apollo.getToggle("sctx_map_brand_icon_size");
        return toggle != null && toggle.allow() ? toggle.getExperiment().getIntParam("size", 17) : 17f;
    }

    /**
     * Longest distance (m) to the pick-up point for which the walking guide line is drawn; 400 (the
     * WalkNavigationParams default) when the toggle is off or has no value.
     */
    public static int getWalkNavigationDistance() {
        IToggle toggle = Apollo.getToggle("sctx_walk_navigation_distance_toggle");
        return toggle != null && toggle.allow() ? toggle.getExperiment().getIntParam("max_distance", 400) : 400;
    }

    /**
     * Shortest distance (m) for which the walking guide line is drawn; 20 by default.
     */
    public static int getWalkNavigationMinDistance() {
        IToggle toggle = Apollo.getToggle("sctx_walk_navigation_distance_toggle");
        return toggle != null && toggle.allow() ? toggle.getExperiment().getIntParam("min_distance", 20) : 20;
    }

    /**
     * Whether the walking line is requested from the walk-navigation route service (otherwise a
     * straight line is drawn).
     */
    public static boolean isWalkNavigationRequestToggle() {
        IToggle toggle = Apollo.getToggle("sctx_walk_navigation_request_toggle");
        return toggle != null && toggle.allow();
    }

    /**
     * A walking-line distance (m) from the walk-navigation experiment, by parameter name
     * ("max_distance" or "min_distance"); 400 / 20 (the WalkNavigationParams defaults) when the
     * experiment is off or has no value.
     */
    public static int getWalkNavigationDistanceInAB(String key) {
        int defaultValue = "min_distance".equals(key) ? 20 : 400;
        IToggle toggle = Apollo.getToggle("sctx_walk_navigation_distance_ab");
        return toggle != null && toggle.allow() ? toggle.getExperiment().getIntParam(key, defaultValue) : defaultValue;
    }

    /**
     * Whether the end-of-trip page may open walking navigation.
     */
    public static boolean isAllowEnterWalkNavi() {
        IToggle toggle = Apollo.getToggle("sctx_end_trip_walk_navi_toggle");
        return toggle != null && toggle.allow();
    }

    /**
     * On-trip zoom delta: the route is reframed when the current zoom differs from the best-fit
     * zoom by more than this (toggle android_p_sctx_ontrip_zoom_delta, key "delta"; 1.0 when off).
     */
    public static double getOnTripZoomDeltaTarget() {
        IToggle toggle = Apollo.a("android_p_sctx_ontrip_zoom_delta");
        if (toggle.b()) {
            Object value = toggle.c().a("delta", (Object) 1.0d);
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
        }
        return 1.0d;
    }

    private static boolean isToggleOn(String name) {
        IToggle toggle = Apollo.getToggle(name);
        return toggle != null && toggle.allow();
    }

    private static int getToggleInt(String name, String param, int defaultValue) {
        IToggle toggle = Apollo.getToggle(name);
        return toggle != null && toggle.allow() ? toggle.getExperiment().getIntParam(param, defaultValue) : defaultValue;
    }

    /** Whether the pick-up guide pictures open as the in-page real-picture dialog instead of the gallery page. */
    public static boolean isJumpRealPicDialog() {
        return isToggleOn("sctx_real_pic_dialog_toggle");
    }

    /** Whether the departure page may show the map's debug log. */
    public static boolean isAllowDisplayMapLog() {
        return isToggleOn("sctx_departure_map_log_toggle");
    }

    /** Text of the tag on the departure bubble at the order's old pick-up point; empty when not configured. */
    public static String getOnOldPoi(Context context) {
        IToggle toggle = Apollo.getToggle("sctx_departure_old_poi_tag_toggle");
        return toggle != null && toggle.allow() ? toggle.getExperiment().getStringParam("text", "") : "";
    }

    /** Background colours of that tag; the default when not configured. */
    public static ArrayList<String> getBubbleTagBgColor() {
        IToggle toggle = Apollo.getToggle("sctx_departure_old_poi_tag_toggle");
        String color = toggle != null && toggle.allow() ? toggle.getExperiment().getStringParam("bg_color", "#FF3CBCA3") : "#FF3CBCA3";
        ArrayList<String> colors = new ArrayList<>();
        colors.add(color);
        return colors;
    }

    /** Whether the walking line to the destination is drawn on trip and at the end. */
    public static boolean isUseWalkNviOnTripAndEnd() {
        return isToggleOn("sctx_walk_navi_on_trip_end_toggle");
    }

    /** Whether the map optimisations (walk line bubble shown only when zoomed in) are on. */
    public static boolean isHitMapOptimize() {
        return isToggleOn("sctx_map_optimize_toggle");
    }

    /** Whether route data may be looped over push when push is connected. */
    public static boolean isAllowPushLoop() {
        return isToggleOn("sctx_allow_push_loop_toggle");
    }

    /** Loop interval (ms) after the passenger selected a route; configured in seconds, 5 s by default. */
    public static int getSyncLoopIntervalForSelectValue() {
        return getToggleInt("sctx_sync_loop_interval_select_toggle", "interval", 5) * 1000;
    }

    /** Least map display height (dp) for the route bubble; 200 by default. */
    public static int getMapDisplayHeightThreshold() {
        return getToggleInt("sctx_map_display_height_threshold_toggle", "threshold", 200);
    }

    /** Whether "get off early" (walk the rest) is offered on trip. */
    public static boolean allowTriggerGetOffEarly() {
        return isToggleOn("sctx_get_off_early_toggle");
    }

    /** Car speed (m/s) at or above which getting off early is not offered; 5 by default. */
    public static int getGetOffEarlyDrivingMaxSpeed() {
        return getToggleInt("sctx_get_off_early_toggle", "max_speed", 5);
    }

    /** Straight distance (m) to the destination at or above which it is not offered; 1000 by default. */
    public static int getGetOffEarlyMaxStraightDistance() {
        return getToggleInt("sctx_get_off_early_toggle", "max_straight_distance", 1000);
    }

    /** {least remaining driving distance (m), least remaining driving time (s)}; {500, 300} by default. */
    public static int[] getGetOffEarlyDrivingMinEdaEta() {
        return new int[]{getToggleInt("sctx_get_off_early_toggle", "min_eda", 500),
                getToggleInt("sctx_get_off_early_toggle", "min_eta", 300)};
    }

    /** Longest walk (m) offered for getting off early; 1000 by default. */
    public static int getGetOffEarlyWalkMaxEda() {
        return getToggleInt("sctx_get_off_early_toggle", "walk_max_eda", 1000);
    }

    /** Distance (m) within which the order's start stands in for the route end at pick-up; 50 by default. */
    public static int getPickupUseOrderStMaxDis() {
        return getToggleInt("sctx_pickup_use_order_start_toggle", "max_distance", 50);
    }

    /** Whether traffic events off the route open their popup when clicked. */
    public static boolean showNonRouteTrafficMapPopup() {
        return isToggleOn("sctx_non_route_traffic_popup_toggle");
    }

    /** Whether the passenger may switch routes before the trip. */
    public static boolean isHitMapRouteSwitchExp() {
        return isToggleOn("sctx_map_route_switch_toggle");
    }

    /** Whether the passenger may switch routes on trip. */
    public static boolean isHitMapRouteSwitchExpOnTrip() {
        return isToggleOn("sctx_map_route_switch_on_trip_toggle");
    }

    /** The configured "driver location delayed" text; "" when none (the app's own text is used). */
    public static String getDriverLocDelayContent() {
        IToggle toggle = Apollo.getToggle("sctx_driver_loc_delay_toggle");
        if (toggle != null && toggle.allow()) {
            Object content = toggle.getExperiment().getParam("content", "");
            return content == null ? "" : content.toString();
        }
        return "";
    }
}
