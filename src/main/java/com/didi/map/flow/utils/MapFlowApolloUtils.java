package com.didi.map.flow.utils;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Reads Apollo toggles. When a toggle is off, the hard-coded default is returned. When it is on,
 * the experiment param is returned, falling back to the same default if the param is absent.
 */
public class MapFlowApolloUtils {

    public static int getStartPointEffectiveTimeLimit() {
        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        int defaultLimit = 5 * 60 * 1000;

        IToggle toggle = Apollo.getToggle("android_startpoint_effective_time_limit");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("effective_time", defaultLimit);
        }

        return defaultLimit;
    }

    /** How long a one-shot location for the departure pin may take before it counts as failed. */
    public static int getDeparturePinLocationErrorTimeMilliSecond() {
        int defaultTime = 10 * 1000;

        IToggle toggle = Apollo.getToggle("android_departure_pin_location_error_time");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("error_time", defaultTime);
        }

        return defaultTime;
    }

    public static int getStartPointEffectiveDistance() {
        int defaultLimit = 30;

        IToggle toggle = Apollo.getToggle("android_startpoint_effective_distance");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("effective_distance", defaultLimit);
        }

        return defaultLimit;
    }

    public static int getWalkingGuidelineDistanceLimit() {
        int defaultLimit = 1000;

        IToggle toggle = Apollo.getToggle("android_walking_guideline_distance_limit");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("distance_limit", defaultLimit);
        }

        return defaultLimit;
    }

    /**
     * The toggle being allowed means the route is disabled. The result is not inverted.
     */
    public static boolean isWalkNaviRouteDisabled() {
        IToggle toggle = Apollo.getToggle("walk_navi_route_disable");
        return toggle.allow();
    }

    /** Curvature of the confirm-page Bezier curves; 0.12 (the value the scenes draw with) unless the experiment sets one. */
    public static float getTestCurvature() {
        float defaultCurvature = 0.12f;
        IToggle toggle = Apollo.getToggle("android_map_curve_route_curvature");
        return toggle.allow() ? toggle.getExperiment().getParam("curvature", defaultCurvature) : defaultCurvature;
    }

    /**
     * Distance in meters within which the user's location joins the best view of a page's start
     * point; a farther location would stretch the view.
     */
    public static int getMapBestviewDefaultDistanceLimit() {
        int defaultLimit = 1000;
        IToggle toggle = Apollo.getToggle("android_map_bestview_distance_limit");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("distance_limit", defaultLimit);
        }
        return defaultLimit;
    }

    /** Whether the pick-up pages draw the user's location in the new style; off by default. */
    public static boolean useNewStyleForPickupLocation() {
        IToggle toggle = Apollo.getToggle("android_map_pickup_new_location_style");
        return toggle.allow();
    }

    /** Whether picking a departure on the confirm/first page opens the new departure switch page. */
    public static boolean isUseNewDepartureSwitchPage() {
        IToggle toggle = Apollo.getToggle("android_map_new_departure_switch_page");
        return toggle.allow();
    }

    public static float getFirstPageViewLevel() {
        float defaultLimit = 17f;
        IToggle toggle = Apollo.getToggle("android_map_firstpage_viewlevel");
        return toggle.allow() ? toggle.getExperiment().getParam("default_level", defaultLimit) : defaultLimit;
    }

    /**
     * Reads the experiment value even when the toggle is not allowed. An empty value gives false.
     */
    public static boolean isHkFirstPage() {
        IToggle toggle = Apollo.getToggle("android_map_firstpage_viewlevel");
        String exp = toggle.getExperiment().getName();
        if (TextUtils.isEmpty(exp)) {
            return false;
        }

        // Only the text after the last ':' is compared, without regard to case. "x:HK" gives true,
        // and a value with no ':' is compared whole.
        String[] arr = exp.split(":");
        String showHkVal = arr[arr.length - 1];
        return showHkVal.equalsIgnoreCase("hk");
    }

    public static int getDragBubbleDisplayMode() {
        int defaultType = 0;

        IToggle toggle = Apollo.getToggle("Drag_bubble_display_mode");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("default_type", defaultType);
        }

        return defaultType;
    }

    public static int getBestViewLocDistanceLimit (){
        int defaultLimit = 3000;
        IToggle toggle = Apollo.getToggle("map_bestview_android_loc_distance_limit");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("distance_limit", defaultLimit);
        }

        return defaultLimit;
    }

    /**
     * Enabled only when the toggle is on and its "enable" param is exactly 1.
     */
    public static boolean isBubbleRouteTipsEnabled(){
        boolean enable = false;
        IToggle toggle = Apollo.getToggle("gray_map_bubbling_RouteTips");
        if (toggle.allow()){
            int temp = toggle.getExperiment().getParam("enable", 0);
            enable = temp == 1;
        }
        return enable;
    }

    public static boolean isRepeatRequestRouteEnabled(){
        IToggle toggle = Apollo.getToggle("is_enable_repeat_request_route_for_sameId");
        return toggle.allow();
    }

    /**
     * 1 asks the route search for the order trip type; 0 when the toggle is off.
     */
    public static int getTripTypeSwitch() {
        IToggle toggle = Apollo.getToggle("map_flow_route_trip_type_switch");
        return toggle.allow() ? toggle.getExperiment().getParam("switch", 0) : 0;
    }

    public static int getBubblingAddLead() {
        int defaultAddLead = 1;

        IToggle toggle = Apollo.getToggle("gray_map_bubbling_gp");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("addLead", defaultAddLead);
        }

        return defaultAddLead;
    }

    /**
     * The three test settings share one toggle, and each defaults to an empty or false value when
     * the toggle is off.
     */
    public static String getTestRouteId(){
        String routeId = "";

        IToggle toggle = Apollo.getToggle("bubble_page_settings_for_test");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("test_routeId", routeId);
        }

        return routeId;
    }

    public static String getTestPort(){
        String port = "";

        IToggle toggle = Apollo.getToggle("bubble_page_settings_for_test");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("test_port", port);
        }

        return port;
    }

    public static boolean isTestOffline(){
        boolean isOffline = false;

        IToggle toggle = Apollo.getToggle("bubble_page_settings_for_test");
        if (toggle.allow()) {
            // Only the exact lowercase string "true" counts as offline.
            String value = toggle.getExperiment().getParam("is_offline", "false");
            isOffline = value.equals("true");
        }
        return isOffline;
    }


    /** Whether the parking guide map shows the user's location; off unless the toggle allows it. */
    public static boolean isParkingMapLocationDisplay() {
        IToggle toggle = Apollo.getToggle("map_parking_guide_location_display");
        return toggle.allow();
    }


    /** Whether the poi search page offers the AI search entry; off unless the toggle allows it. */
    public static boolean isShowAiSearch() {
        IToggle toggle = Apollo.getToggle("map_poi_search_ai_show");
        return toggle.allow();
    }

    /** The same switch for the carpool (sfc) pages, under its own toggle. */
    public static boolean isShowAiSearchSfc() {
        IToggle toggle = Apollo.getToggle("map_poi_search_ai_show_sfc");
        return toggle.allow();
    }


    /**
     * The order-confirm pickup bubble follows the user's location only with this switch at 1.
     * Its experiment also carries the refresh cycles (seconds) and distance thresholds (metres).
     */
    public static int getOrderConfirmBubblepageLocationMonitorSwitch() {
        IToggle toggle = Apollo.getToggle("map_order_confirm_bubblepage_location_monitor");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("switch", 0);
        }
        return 0;
    }

    public static int getOrderConfirmTimeCycle() {
        return getOrderConfirmMonitorParam("time_cycle", 10);
    }

    /** The longer cycle used after a failed request. */
    public static int getOrderConfirmLongTimeCycle() {
        return getOrderConfirmMonitorParam("long_time_cycle", 60);
    }

    public static int getOrderConfirmLocDistanceThreshold() {
        return getOrderConfirmMonitorParam("loc_distance_threshold", 50);
    }

    /** The threshold inside a pick-up station fence. */
    public static int getOrderConfirmPgcstationLocDistanceThreshold() {
        return getOrderConfirmMonitorParam("pgcstation_loc_distance_threshold", 30);
    }

    private static int getOrderConfirmMonitorParam(String key, int defaultValue) {
        IToggle toggle = Apollo.getToggle("map_order_confirm_bubblepage_location_monitor");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam(key, defaultValue);
        }
        return defaultValue;
    }

    /** Whether the first page may request the scene info (common addresses) of the departure. */
    public static boolean isAllowGetSceneInfo() {
        IToggle toggle = Apollo.getToggle("android_map_allow_get_scene_info");
        return toggle.allow();
    }

    /** Default zoom of the anycar first page for a page version; 85 is the minimal page. */
    public static float getAnyCarMainPageMapDefaultLevel(int pageVersion) {
        return com.didi.sdk.map.mappoiselect.util.DepartureApollo.getAnyCarMainPageMapDefaultLevel(pageVersion == 85, true);
    }

    /** Whether the confirm (bubble) page shows the route-preference tabs. */
    public static boolean isShowBubbleRoutePrefer() {
        return Apollo.getToggle("map_bubble_page_route_prefer").allow();
    }

    /**
     * Route-preference tabs of the confirm page: route type to label, from the toggle's "prefer"
     * JSON object. Null when the toggle is off or the param is missing or not valid JSON, so the
     * preference layout falls back to its built-in tabs.
     */
    public static java.util.HashMap<String, String> getBubblePageRoutePrefer() {
        IToggle toggle = Apollo.getToggle("map_bubble_page_route_prefer");
        if (!toggle.allow()) {
            return null;
        }
        String json = toggle.getExperiment().getParam("prefer", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            java.util.HashMap<String, String> prefer = new java.util.HashMap<>();
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                prefer.put(key, object.optString(key));
            }
            return prefer;
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
