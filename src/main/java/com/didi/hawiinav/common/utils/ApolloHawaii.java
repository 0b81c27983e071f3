package com.didi.hawiinav.common.utils;

import com.didi.hawaii.apiinject.annotations.ClassReport;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

@ClassReport
public final class ApolloHawaii {

    private ApolloHawaii() {

    }


    /**
     * When on, a route's parser is released when the parser itself is collected, not when the route is.
     */
    public static final boolean isChangeRouteParseGc = isChangeRouteParseGc();
    private static boolean isChangeRouteParseGc() {
        final String METHOD_NAME = "hawaii_android_change_route_parse_gc";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    public static boolean isShareCarUseMm() {
        final String METHOD_NAME = "apollo_share_car_use_mm";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /**
     * Fixed for the life of the class once initialized.
     */
    private static final boolean useInternalGps = useInternalGps();
    private static boolean useInternalGps() {
        final String METHOD_NAME = "hawaii_android_use_internal_gps";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /**
     * Read once at class initialization, like the other static final flags here.
     */
    private static final boolean routeSearchRestricted = isRouteSearchRestricted();
    private static boolean isRouteSearchRestricted() {
        final String METHOD_NAME = "hawaii_navi_routesearch_restrict";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    public static boolean isFishboneMmEnabled() {
        final String METHOD_NAME = "hawaii_android_navi_mm_for_fishbone";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    public static boolean isMultiRouteEnabled() {
        final String METHOD_NAME = "hawaii_android_navi_multi_route";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    public static boolean isTrafficEventEnabled() {
        final String METHOD_NAME = "hawaii_android_traffic_event";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    private static final boolean useNewWayoutDeallogic = useNewWayoutDeallogic();
    private static boolean useNewWayoutDeallogic() {
        final String METHOD_NAME = "android_sdk_use_new_wayout_deallogic";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    public static boolean isTrackLoadLibEnabled() {
        final String METHOD_NAME = "hawaii_android_track_load_lib";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /**
     * The base time the traffic light countdown is aligned to; null when the toggle is off or
     * has no value.
     */
    public static String getTrafficLightBaseTime() {
        final String METHOD_NAME = "hawaii_traffic_light_base_time";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return (String) toggle.getExperiment().getParam("base_time", null);
        }
        return null;
    }

    public static boolean isNavPlayTTs() {
        final String METHOD_NAME = "hawaii_android_track_play_tts";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    public static boolean isWritePbLogEnabled() {
        final String METHOD_NAME = "hawaii_android_write_pb_log";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    public static boolean isTrackEraseLinePassenger() {
        final String METHOD_NAME = "hawaii_track_erase_line_passenger";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /**
     * Uses the same toggle as isFishboneMmEnabled and returns 0 when that toggle is off. The param
     * is cast to Integer, so its default must be an Integer.
     */
    public static int getFishboneVersion() {
        final String METHOD_NAME = "hawaii_android_navi_mm_for_fishbone";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return (Integer) toggle.getExperiment().getParam( "fishbone", 0);
        }
        return 0;
    }

    /**
     * Defaults to 2 both when the toggle is off and when the type param is absent.
     */
    private static final int locationType = getLocationType();
    private static int getLocationType() {
        final String METHOD_NAME = "hawaii_location_from";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            int type = (Integer) toggle.getExperiment().getParam("type", 2);
            return type;
        }
        return 2;
    }
    /**
     * Reads the same toggle as locationType but a different param, and defaults to 0.
     */
    private static final int locationStatistics = getLocationStatistics();
    private static int getLocationStatistics() {
        final String METHOD_NAME = "hawaii_location_from";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            int statistics = (Integer) toggle.getExperiment().getParam("statistics", 0);
            return statistics;
        }
        return 0;
    }

    public static int getDiaVersion() {
        final String METHOD_NAME = "hw_navi_mm_config";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return (Integer) toggle.getExperiment().getParam( "dia_version", 0);
        }
        return 0;
    }

    /**
     * Defaults to 1 when the toggle is off or the flag param is absent.
     */
    private static final int dynamicFlag = getDynamicFlag();
    private static int getDynamicFlag() {
        final String METHOD_NAME = "hw_navi_dynamic_flag";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return (Integer) toggle.getExperiment().getParam( "flag", 1);
        }
        return 1;
    }

    public static boolean isCircleDottedLineEnabled() {
        final String METHOD_NAME = "hawaiisdk_circle_dottedline_toggle";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isPassengerCarUpdateControl() {
        final String METHOD_NAME = "passgner_car_update_control";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static fields initialize in textual order, so this toggle is read when the class loads.
     */
    private static final boolean grayCameraV2Show = isGrayCameraV2Show();
    /**
     * Cached result of the camera v2 toggle, read once at class load.
     */
    public static boolean isGrayCameraV2Enabled() {
        return grayCameraV2Show;
    }

    /**
     * True only when the toggle is on and camera_v2_show is exactly 1. Any other value gives
     * false.
     */
    private static boolean isGrayCameraV2Show() {
        final String METHOD_NAME = "gray_map_navi_basemap_camera_v2";
        int camera_v2_show = 0;
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            camera_v2_show = (Integer) toggle.getExperiment().getParam("camera_v2_show", 0);
            if (camera_v2_show == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isRequestRetryDisabled() {
        final String METHOD_NAME = "map_navi_request_retry_disabled";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isNewMatchRouteEnabled() {
        final String METHOD_NAME = "map_navi_new_match_route";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * GPS accuracy in metres above which the tunnel simulator counts a fix as none; the given
     * default applies when the toggle is off or the param is absent.
     */
    public static int getTunnelGpsAccuracyLimit(int defaultLimit) {
        final String METHOD_NAME = "hawaii_tunnel_simulate_config";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return (Integer) toggle.getExperiment().getParam("gps_accuracy_limit", defaultLimit);
        }
        return defaultLimit;
    }

    /** Whether shared-trip (SCTX) routes show traffic events. */
    public static boolean enableSCTXTrafficShow() {
        final String METHOD_NAME = "hawaii_sctx_traffic_show";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether shared-trip (SCTX) routes show accident bubbles. */
    public static boolean enableSCTXBubbleShow() {
        final String METHOD_NAME = "hawaii_sctx_bubble_show";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** How long (s) an accident bubble of a shared-trip route stays; 3 when off or absent. */
    public static int sctxAccidentBubbleShowTime() {
        final String METHOD_NAME = "hawaii_sctx_bubble_show";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return (Integer) toggle.getExperiment().getParam("show_time", 3);
        }
        return 3;
    }

    /** Whether shared-trip (SCTX) routes show alive-jam bubbles. */
    public static boolean enableSCTXAliveJamBubbleShow() {
        final String METHOD_NAME = "hawaii_sctx_alive_jam_bubble_show";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Map scale level above which alive-jam bubbles of shared-trip routes show; 0 when off or absent. */
    public static int minShowLevelOfSCTXAJBubble() {
        final String METHOD_NAME = "hawaii_sctx_alive_jam_bubble_show";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return (Integer) toggle.getExperiment().getParam("min_show_level", 0);
        }
        return 0;
    }

    static int limit = Integer.MAX_VALUE;

}
