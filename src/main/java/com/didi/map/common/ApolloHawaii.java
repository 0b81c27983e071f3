package com.didi.map.common;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/** The remote switches (Apollo toggles) and limits of the map and navigation engine. */
public final class ApolloHawaii {

    /** Below this much free memory (MB) heavy pictures (junction views) are not shown. */
    public static final int MEMORY_LIMIT_AVIABLE = intParam("hawaii_android_memory_limit", "available_mb", 200);
    /** How often (seconds) free memory is checked while such a picture shows. */
    public static final int MEMORY_LIMIT_TIME = intParam("hawaii_android_memory_limit", "interval_s", 10);
    public static final boolean USE_ENLARGE_V4 = allow("hawaii_android_enlarge_v4");
    public static final boolean isUseNewVecUrl = allow("hawaii_android_new_vec_url");
    public static final boolean isAvoidLightOpen = allow("hawaii_android_avoid_light");
    public static final boolean ALLOW_GESTURE_STATISTIC = allow("hawaii_android_gesture_statistic");

    private ApolloHawaii() {
    }

    private static boolean allow(String name) {
        IToggle toggle = Apollo.getToggle(name);
        return toggle != null && toggle.allow();
    }

    private static int intParam(String name, String key, int fallback) {
        IToggle toggle = Apollo.getToggle(name);
        if (toggle == null || !toggle.allow()) {
            return fallback;
        }
        IExperiment experiment = toggle.getExperiment();
        if (experiment == null) {
            return fallback;
        }
        Integer value = experiment.getParam(key, fallback);
        return value == null ? fallback : value;
    }

    public static boolean isNewOnTextCallback() {
        return allow("hawaii_android_new_on_text_callback");
    }

    public static boolean isUseNewRenderHeartBeat() {
        return allow("hawaii_android_new_render_heartbeat");
    }

    public static boolean isBestViewDebug() {
        return allow("hawaii_android_best_view_debug");
    }

    public static boolean isFixANR() {
        return allow("hawaii_android_fix_anr");
    }

    /** Milliseconds between traffic updates. */
    public static long getTrafficUpdateInterval() {
        return intParam("hawaii_android_traffic_update", "interval_ms", 60000);
    }
}
