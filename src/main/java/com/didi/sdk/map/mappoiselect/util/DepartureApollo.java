/*
 * Reads remote feature switches and experiment parameters through Apollo.getToggle. Most getters
 * return the experiment parameter when the toggle is allowed and a fixed default otherwise. The
 * adsorb rate is chosen by how many times the map has been dragged. The toggles are looked up
 * again on every call and nothing is cached.
 */
package com.didi.sdk.map.mappoiselect.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class DepartureApollo {
    public static final String TAG = "DepartureApollo";

    public static float getMinViewLevel() {
        IToggle mapToggle = Apollo.getToggle("map_firstpage_android_viewlevel_toplimit");
        if (mapToggle.allow()) {
            // The default of 14 is used both when the param is missing and when the toggle is off.
            float minLimit = mapToggle.getExperiment().getParam("min_level", 14f);
            return minLimit;
        }
        return 14;
    }

    /**
     * 是否标题栏折叠
     *
     * @return
     */
    public static boolean isRoamTitleFoldEnabled() {
        final IToggle toggle = Apollo.getToggle("roam_mapPickUpTitle_foldStrategy");
        if (toggle.allow()) {
            return true;
        }
        return false;
    }

    /*
     * 是否开启poi之后的距离吸附功能
     */
    public static boolean isDistanceAdsorbAfterPoiEnabled() {
        final IToggle toggle = Apollo.getToggle("android_enable_distance_adsorb_after_poi");
        if (toggle.allow()) {
            return true;
        }
        return false;
    }

    /**
     * Picks the snap rate by drag count: 0 uses "max_range", 1 "middle_range", and 2 or more
     * "min_range". A negative count or a disallowed toggle keeps 0.05. For example, a count of 3
     * with an allowed toggle parses "min_range". A non-numeric param makes Float.parseFloat throw
     * NumberFormatException.
     */
    public static float getAdsorbRate(int dragTimes) {
        IToggle rangeToggle = Apollo.getToggle("drag_map_5-1-0");
        float ret = 0.05f;
        if (rangeToggle.allow()) {
            if (dragTimes == 0) {
                ret = Float.parseFloat(rangeToggle.getExperiment().getParam("max_range", "0.05"));
            } else if (dragTimes == 1) {
                ret = Float.parseFloat(rangeToggle.getExperiment().getParam("middle_range", "0.05"));
            } else if (dragTimes > 1) {
                ret = Float.parseFloat(rangeToggle.getExperiment().getParam("min_range", "0.05"));
            }
        }

        // This calls allow() a second time just for the log line, and logDebug prints only when
        // DepartureUtil's debug flag is on.
        DepartureUtil.logDebug(TAG,"getAdosorbRate-toggle.allow()="+rangeToggle.allow()+"--nearestRate="+ret+"--mapdragTimes="+dragTimes);

        return ret;
    }

    /**
     * This constant true is what DepartureTrack reports as "byserver".
     */
    public static boolean isByServer() {
        return true;
    }

    // ---- Toggles read by the newer departure controllers. Each is off (or its default) when
    // the toggle is not allowed. ----

    private static boolean allowed(String name) {
        return Apollo.getToggle(name).allow();
    }

    /**
     * Returns the experiment's float param when the toggle is allowed, else def; the same def also
     * covers a param missing from an allowed experiment.
     */
    private static float levelParam(String toggleName, String param, float def) {
        IToggle toggle = Apollo.getToggle(toggleName);
        return toggle.allow() ? toggle.getExperiment().getParam(param, def) : def;
    }

    /** Smallest zoom the pin may use on a page; the "min" variant applies to the small map. */
    public static float getMinLevelValVersion(String pageId, boolean isMin) {
        // First the base level is read, using "min_level_small" for the small map, with 14 as the
        // fallback. On "homepage" the homepage toggle may then override it, and that level is its
        // fallback. For example, with the base toggle off and the homepage toggle off, pageId
        // "homepage" and isMin true give 14. "homepage".equals also copes with a null pageId.
        float level = levelParam("map_departure_min_level", isMin ? "min_level_small" : "min_level", 14f);
        return "homepage".equals(pageId) ? levelParam("map_departure_min_level_homepage", "min_level", level) : level;
    }

    public static float getMinLevelVal() {
        return levelParam("map_departure_min_level", "min_level", 14f);
    }

    /** Zoom the main page opens with. */
    public static float getDefaultLevelValVersion() {
        return levelParam("map_departure_default_level", "default_level", 17f);
    }

    public static float getAnyCarMainPageMapDefaultLevel(boolean isMin, boolean isNewMainPage) {
        // The small map defaults to 16 and the full one to 17; isNewMainPage only picks which
        // param name is read.
        float def = isMin ? 16f : 17f;
        return levelParam("anycar_mainpage_map_default_level", isNewMainPage ? "new_level" : "level", def);
    }

    public static boolean isRemoveFenceBeforeRequest() {
        return allowed("map_departure_remove_fence_before_request");
    }

    public static boolean isMoveRgeoPosition() {
        return allowed("map_departure_move_rgeo_position");
    }

    public static boolean isRemoveGeoReplace() {
        return allowed("map_departure_remove_geo_replace");
    }

    public static boolean isEnableDistanceAdsorbAfterPoi() {
        return isDistanceAdsorbAfterPoiEnabled();
    }

    public static boolean useTwoLineTextRule() {
        return allowed("map_departure_two_line_text_rule");
    }

    public static boolean isSensingEnabled() {
        return allowed("map_departure_sensing_circle");
    }

    /** Most recommended stations shown for the minibus; 3 by default. */
    public static int getIntelliJBusStationsDisplayLimit() {
        IToggle toggle = Apollo.getToggle("minibus_stations_display_number_toggle");
        // The default 3 applies both when the toggle is off and when "number" is missing.
        return toggle.allow() ? toggle.getExperiment().getIntParam("number", 3) : 3;
    }

    /** Brand icon size on the pin, in dp; 17 by default. */
    public static int getMapBrandIconSize() {
        IToggle toggle = Apollo.getToggle("map_departure_brand_icon_size");
        return toggle.allow() ? toggle.getExperiment().getIntParam("size", 17) : 17;
    }
}
