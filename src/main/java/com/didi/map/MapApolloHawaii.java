package com.didi.map;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/** The remote switches (Apollo toggles) of the map engine. */
public final class MapApolloHawaii {

    /** When on, the old ride-sharing bubble behaviour is kept (the fix is not applied). */
    public static final boolean NOT_FIX_SCTX_BUG = allow("hawaii_android_not_fix_sctx_bug");

    private MapApolloHawaii() {
    }

    private static boolean allow(String name) {
        IToggle toggle = Apollo.getToggle(name);
        return toggle != null && toggle.allow();
    }

    public static boolean isOpenFbRoadName() {
        return allow("hawaii_android_fishbone_road_name");
    }

    public static boolean isMapResPack() {
        return allow("hawaii_android_map_res_pack");
    }

    public static boolean isCloseTrafficLock() {
        return allow("hawaii_android_close_traffic_lock");
    }

    public static boolean isTrafficInterrupt() {
        return allow("hawaii_android_traffic_interrupt");
    }

    public static boolean isTalkbackOpen() {
        return allow("hawaii_android_talkback");
    }

    public static boolean canShowRouteBubbles() {
        return allow("hawaii_android_route_bubbles");
    }

    /** The 3D base map data version to load; 0 when the toggle gives none. */
    public static int getSupport3DBaseMapVersion() {
        IToggle toggle = Apollo.getToggle("hawaii_android_3d_basemap_version");
        if (toggle == null || !toggle.allow() || toggle.getExperiment() == null) {
            return 0;
        }
        Integer version = toggle.getExperiment().getParam("version", 0);
        return version == null ? 0 : version;
    }
}
