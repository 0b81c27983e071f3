package com.didi.map.setting.sdk;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * Remote switches of the map settings. Each is read on every call, so a change of the toggle is
 * seen at once.
 */
public class MapSettingApollo {

    private static final String TOGGLE_MJO_NAVI = "map_navi_hmi_mjo_feature";
    private static final String TOGGLE_LANDSCAPE = "map_navi_hmi_landscape_feature";

    /** Whether the MJO navigation setting may be used at all. */
    public static boolean getAllowMjoApollo() {
        return Apollo.getToggle(TOGGLE_MJO_NAVI).allow();
    }

    /** Whether the screen orientation setting (landscape navigation) is offered. */
    public static boolean getLandscapeApollo() {
        return Apollo.getToggle(TOGGLE_LANDSCAPE).allow();
    }
}
