package com.didi.hawaii.basic;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/** Remote switches of the hawaii base code, read from Apollo. */
public final class ApolloHawaii {
    public static final boolean isFullScreenOptimize = allow("hawaii_full_screen_optimize");
    public static final boolean isSCTXTrafficBubbleUpdate = allow("hawaii_sctx_traffic_bubble_update");

    public static class BlueBubbleDistanceInterval {
        public boolean enable;
        public double interval;
    }

    private ApolloHawaii() {
    }

    private static boolean allow(String name) {
        try {
            IToggle toggle = Apollo.getToggle(name);
            return toggle != null && toggle.allow();
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isHawaiiLogUsePhoneNet() {
        return allow("hawaii_log_use_phone_net");
    }

    public static BlueBubbleDistanceInterval enableBlueBubbleDistanceInterval() {
        BlueBubbleDistanceInterval result = new BlueBubbleDistanceInterval();
        try {
            IToggle toggle = Apollo.getToggle("hawaii_blue_bubble_distance_interval");
            if (toggle != null && toggle.allow()) {
                result.enable = true;
                Object v = toggle.getExperiment().getParam("interval", 0);
                result.interval = v instanceof Number ? ((Number) v).doubleValue() : 0;
            }
        } catch (Throwable ignored) {
        }
        return result;
    }
}
