package com.didi.hawiinav.common.utils;

import android.util.Pair;

import com.didi.hawaii.apiinject.annotations.ClassReport;
import com.didi.hawiinav.light.model.BestViewStartConfig;
import com.didi.hawiinav.light.res.TrafficLightResValue;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;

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
            return toggle.getExperiment().getParam( "fishbone", 0);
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
            int type = toggle.getExperiment().getParam("type", 2);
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
            int statistics = toggle.getExperiment().getParam("statistics", 0);
            return statistics;
        }
        return 0;
    }

    public static int getDiaVersion() {
        final String METHOD_NAME = "hw_navi_mm_config";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return toggle.getExperiment().getParam( "dia_version", 0);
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
            return toggle.getExperiment().getParam( "flag", 1);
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
            camera_v2_show = toggle.getExperiment().getParam("camera_v2_show", 0);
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
            return toggle.getExperiment().getParam("gps_accuracy_limit", defaultLimit);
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
            return toggle.getExperiment().getParam("show_time", 3);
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
            return toggle.getExperiment().getParam("min_show_level", 0);
        }
        return 0;
    }

    /** Whether shared-trip routes get the traffic explanation bubbles of every route event. */
    public static boolean useTrafficExplanationBubble() {
        final String METHOD_NAME = "hawaii_android_use_traffic_explanation_bubble";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether the best view in big mode works out its own max scale level. */
    public static boolean bigModeCalculateMaxLevel() {
        final String METHOD_NAME = "hawaii_bestview_big_mode_max_level";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether the navigation debug recorder writes its files. */
    public static boolean enableNaviRecord() {
        final String METHOD_NAME = "hawaii_android_navi_record";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether traffic pushes are taken during navigation. */
    public static boolean getTrafficPushState() {
        final String METHOD_NAME = "hawaii_android_traffic_push";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether route plans ask for cameras to display. */
    public static boolean isCameraDisplayEnabled() {
        final String METHOD_NAME = "hawaii_android_camera_display";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether played navigation voices are reported. */
    public static boolean isDidiNavVoiceUpload() {
        final String METHOD_NAME = "hawaii_android_nav_voice_upload";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether route requests ask for risky-road data. */
    public static boolean isMapRiskRouteEnable() {
        final String METHOD_NAME = "hawaii_android_map_risk_route";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether order routes ask for fishbone data. */
    public static boolean isOrderFishboneOpen() {
        final String METHOD_NAME = "hawaii_android_order_fishbone";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether route answers are dumped for debugging. */
    public static boolean isRouteDumpOpen() {
        final String METHOD_NAME = "hawaii_android_route_dump";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether multi-route best views send the repaired session flag. */
    public static boolean isUpdateSessionRepair() {
        final String METHOD_NAME = "hawaii_android_update_session_repair";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether off-route searches time out (see getOffRouteTime and getOffRouteRetry). */
    public static boolean isUseOffRouteTimeOut() {
        final String METHOD_NAME = "hawaii_android_off_route_timeout";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether the passenger car engine attaches the car to the route. */
    public static boolean navCarAttachSwitch() {
        final String METHOD_NAME = "hawaii_android_nav_car_attach";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether route requests report their state. */
    public static boolean needRouteRequestCallBack() {
        final String METHOD_NAME = "hawaii_android_route_request_callback";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether first routes with the ng pack strategy ask for MJO data. */
    public static boolean ngPackStrategyFirstMjoEnable() {
        final String METHOD_NAME = "hawaii_android_ng_pack_first_mjo";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether dolphin orders use the short traffic TTL. */
    public static boolean openDolPhinShortTtl() {
        final String METHOD_NAME = "hawaii_android_dolphin_short_ttl";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether first routes of dolphin orders use the optimized pack. */
    public static boolean packOptimizeEnable() {
        final String METHOD_NAME = "hawaii_android_pack_optimize";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether self-driving routes are asked from DiDi's route URL. */
    public static boolean selfDriveingDiDiRouteURLEnable() {
        final String METHOD_NAME = "hawaii_android_self_driving_didi_route_url";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether accident bubbles show during navigation. */
    public static boolean showAccidentBubble() {
        final String METHOD_NAME = "hawaii_android_accident_bubble";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether the navigation engine runs through the V3 SDK. */
    public static boolean useNaviSDKV3ForEngine() {
        final String METHOD_NAME = "hawaii_android_navi_sdk_v3_engine";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Whether way-outs in residential areas are counted (see yawResidentialMaxTimes). */
    public static boolean yawResidentialEnable() {
        final String METHOD_NAME = "hawaii_android_yaw_residential";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Delay (ms) of a fix's processing above which GPS health is recorded as blocked; 1000 when off or absent. */
    public static int getGpsDelayInterval() {
        final String METHOD_NAME = "hawaii_android_gps_delay";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("interval", 1000);
        }
        return 1000;
    }

    /** Least time (ms) between two way-out requests; 3000 when off or absent. */
    public static long getIsDoingWayRequestTimeInterval() {
        final String METHOD_NAME = "hawaii_android_wayout_request_interval";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("interval", 3000);
        }
        return 3000;
    }

    /** Consecutive VDR fixes before switching to VDR; the given default when off or absent. */
    public static int getVDRFitCount(int defaultValue) {
        final String METHOD_NAME = "hawaii_android_location_switch";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("vdr_fit_count", defaultValue);
        }
        return defaultValue;
    }

    /** Seconds between location source switches; the given default when off or absent. */
    public static int getLocationTimer(int defaultValue) {
        final String METHOD_NAME = "hawaii_android_location_switch";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("location_timer", defaultValue);
        }
        return defaultValue;
    }

    /** Timeout (s) of an off-route search; 10 when off or absent. */
    public static int getOffRouteTime() {
        final String METHOD_NAME = "hawaii_android_off_route_timeout";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("time", 10);
        }
        return 10;
    }

    /** Off-route retries before the timeout gives up; 3 when off or absent. */
    public static int getOffRouteRetry() {
        final String METHOD_NAME = "hawaii_android_off_route_timeout";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("retry", 3);
        }
        return 3;
    }

    /** Confidence of a parallel-road way-out above which it is taken at once; 80 when off or absent. */
    public static int getParallelWayoutConfidenceTop() {
        final String METHOD_NAME = "hawaii_android_parallel_wayout";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("confidence_top", 80);
        }
        return 80;
    }

    /** Confidence of a parallel-road way-out at or below which it is dropped; 50 when off or absent. */
    public static int getParallelWayoutConfidenceDown() {
        final String METHOD_NAME = "hawaii_android_parallel_wayout";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("confidence_down", 50);
        }
        return 50;
    }

    /** Residential way-outs after which the main/side yaw state is set; 3 when off or absent. */
    public static int yawResidentialMaxTimes() {
        final String METHOD_NAME = "hawaii_android_yaw_residential";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("max_times", 3);
        }
        return 3;
    }

    /** Brief voice package URL; the given default when off or absent. */
    public static String getBriefPkgUrl(String defaultValue) {
        return getBriefPkgParam("url", defaultValue);
    }

    /** Brief voice package file name; the given default when off or absent. */
    public static String getBriefPkgName(String defaultValue) {
        return getBriefPkgParam("name", defaultValue);
    }

    /** Brief voice package MD5; the given default when off or absent. */
    public static String getBriefPkgMd5(String defaultValue) {
        return getBriefPkgParam("md5", defaultValue);
    }

    private static String getBriefPkgParam(String param, String defaultValue) {
        final String METHOD_NAME = "hawaii_android_brief_voice_pkg";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return toggle.getExperiment().getParam(param, defaultValue);
        }
        return defaultValue;
    }

    /** Engine matching config: [0] out-way distance, [1] acceleration limit; 0 leaves the engine's own. */
    public static int[] getNaviCOnfig() {
        final String METHOD_NAME = "hawaii_android_navi_config";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        int[] values = new int[]{0, 0};
        if (toggle.allow()) {
            values[0] = toggle.getExperiment().getParam("out_way_dis", 0);
            values[1] = toggle.getExperiment().getParam("acc_limit", 0);
        }
        return values;
    }

    /** Driver traffic light resources; null when off. */
    public static TrafficLightResValue getTrafficLightResValueV2() {
        return getTrafficLightResValue("hawaii_android_traffic_light_res_v2");
    }

    /** Passenger traffic light resources; null when off. */
    public static TrafficLightResValue getPsgTrafficLightResValue() {
        return getTrafficLightResValue("hawaii_android_psg_traffic_light_res");
    }

    private static TrafficLightResValue getTrafficLightResValue(String toggleName) {
        IToggle toggle = Apollo.getToggle(toggleName);
        if (toggle.allow()) {
            Integer version = toggle.getExperiment().getParam("version", 0);
            String url = toggle.getExperiment().getParam("url", "");
            return new TrafficLightResValue(version, url);
        }
        return null;
    }

    /**
     * Tunnel handling config for the fusion provider; always holds "enabled" ("1" when the
     * toggle is on, else "0").
     */
    public static HashMap<String, String> getTunnelConfig() {
        final String METHOD_NAME = "hawaii_android_tunnel_config";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        HashMap<String, String> config = new HashMap<>();
        config.put("enabled", toggle.allow() ? "1" : "0");
        return config;
    }

    /** Start-of-route view: on, distance (m) from the start within which it shows, and its scale level. */
    public static BestViewStartConfig getBestViewStartConfig() {
        final String METHOD_NAME = "hawaii_bestview_start_config";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        BestViewStartConfig config = new BestViewStartConfig();
        if (toggle.allow()) {
            config.openStartView = true;
            config.startDist = toggle.getExperiment().getParam("start_dist", config.startDist);
            config.scale = ((Number) toggle.getExperiment().getParam("scale", (Object) config.scale)).floatValue();
        }
        return config;
    }

    /** Whether the car animates when leaving a tunnel, and the least jump (m) that is animated; 50 when absent. */
    public static Pair<Boolean, Integer> useAnimationOutOfTunnel() {
        final String METHOD_NAME = "hawaii_android_animation_out_of_tunnel";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return new Pair<>(true, toggle.getExperiment().getParam("distance", 50));
        }
        return new Pair<>(false, 50);
    }

    /** Whether route requests ask for mission data; read once when the class loads. */
    public static final boolean isNeedMission = Apollo.getToggle("hawaii_android_need_mission").allow();

    /** Whether route requests ask for vector enlargement pictures; read once when the class loads. */
    public static final boolean useVecEnlarge = Apollo.getToggle("hawaii_android_vec_enlarge").allow();

    static int limit = Integer.MAX_VALUE;

    /** Whether the engine's new (v2) crossing pictures are used; read once when the class loads. */
    public static final boolean allowCrossPic2 = Apollo.getToggle("hawaii_android_cross_pic_2").allow();

    /**
     * The accident bubble's default text: the toggle's '|'-separated "text", at least two parts (the bubble reads the
     * first two); two empty parts when the toggle is off or has fewer.
     */
    public static String[] getAccidentBubbleDefaultInfo() {
        final String METHOD_NAME = "hawaii_android_accident_bubble_default_info";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            String text = toggle.getExperiment().getParam("text", "");
            String[] parts = text == null ? new String[0] : text.split("\\|");
            if (parts.length >= 2) {
                return parts;
            }
        }
        return new String[]{"", ""};
    }

    /** Whether the sweet (online composed) voice is used in the dolphin navigation. */
    public static boolean isUseSweetVoiceOnDolphin() {
        final String METHOD_NAME = "hawaii_android_sweet_voice_on_dolphin";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

    /** Delay (ms) the engine waits for an online composed voice; 0 when absent. */
    public static int getOnlineComposeDelay() {
        final String METHOD_NAME = "hawaii_android_sweet_voice_on_dolphin";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("compose_delay", 0);
        }
        return 0;
    }

    /** Whether the route restriction toast is shown. */
    public static boolean showRestrictToast() {
        final String METHOD_NAME = "hawaii_android_show_restrict_toast";
        IToggle toggle = Apollo.getToggle(METHOD_NAME);
        return toggle.allow();
    }

}
