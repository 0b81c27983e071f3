package com.didi.map.common;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The remote settings of accident and jam bubbles during navigation: whether they are on, whether
 * their windows open by themselves, and at what distances (meters) they show.
 */
public final class BlockAccidentApolloManager {

    private static final String TOGGLE = "hawaii_android_block_accident_bubble";

    private BlockAccidentApolloManager() {
    }

    private static IExperiment experiment() {
        IToggle toggle = Apollo.getToggle(TOGGLE);
        return toggle != null && toggle.allow() ? toggle.getExperiment() : null;
    }

    private static int param(String key, int fallback) {
        IExperiment experiment = experiment();
        if (experiment == null) {
            return fallback;
        }
        Integer value = experiment.getParam(key, fallback);
        return value == null ? fallback : value;
    }

    public static boolean isApolloOpen() {
        IToggle toggle = Apollo.getToggle(TOGGLE);
        return toggle != null && toggle.allow();
    }

    public static boolean isWindowAutoShow() {
        return param("window_auto_show", 0) == 1;
    }

    public static boolean isTrafficWindowAutoShow() {
        return param("traffic_window_auto_show", 0) == 1;
    }

    public static int getsAccidentDistanceThreshold() {
        return param("accident_distance", 2000);
    }

    public static int getsFusionDistanceThreshold() {
        return param("fusion_distance", 2000);
    }

    public static int getsDialogDistanceThreshold() {
        return param("dialog_distance", 1000);
    }

    public static int getsTrafficBubbleDistance() {
        return param("traffic_bubble_distance", 3000);
    }

    public static int getsTrafficWindowAutoShowDistance() {
        return param("traffic_window_distance", 1000);
    }
}
