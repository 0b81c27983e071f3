/*
 * Reads feature toggles and experiment parameters from the Apollo SDK for walking navigation. Each
 * method looks a toggle up by name and treats it as on only when it exists and allow() is true;
 * only then are experiment parameters read. When the toggle is missing or disallowed, each method
 * returns a fixed fallback such as 0, an empty string, false or "10", usually the same value it
 * passes to getParam as the parameter default.
 */
package com.didi.nav.walk.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public final class ApolloUtil {

    /**
     * Shares its toggle with arEnterTipsMessage; reads the experiment's time parameter with 0 as
     * its default, and also returns 0 when the toggle is off.
     */
    public static int arEnterReminderTimes(){
        IToggle toggle = Apollo.getToggle("AR_enter_reminder_times");
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getParam("time", 0);
        }
        return 0;
    }

    public static String arEnterTipsMessage(){
        IToggle toggle = Apollo.getToggle("AR_enter_reminder_times");
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getParam("text", "");
        }
        return "";
    }

    /**
     * Single-default form: one value serves both as the toggle-off result and as the getParam
     * default.
     */
    public static <T> T getExperimentValue(String toggleName, String paramName, T defaultParamValue) {
        return getExperimentValue(toggleName, paramName, defaultParamValue, defaultParamValue);
    }

    /**
     * Two defaults let a caller tell a disabled toggle from an enabled one, e.g.
     * getExperimentValue(t, p, -1, 0) yields -1 when t is off and otherwise whatever getParam
     * returns with 0 as its default.
     */
    public static <T> T getExperimentValue(String toggleName, String paramName, T toggleDisabledValue, T paramDefaultValue) {
        IToggle toggle = Apollo.getToggle(toggleName);
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getParam(paramName, paramDefaultValue);
        } else {
            return toggleDisabledValue;
        }
    }

    public static boolean isWalkNavAvailable() {
        IToggle toggle = Apollo.getToggle("ab_map_merge_walknavi_entrance");
        // An allowed toggle is not enough: the experiment's is_show parameter must also equal 1,
        // and its default of 0 means hidden.
        if (toggle != null && toggle.allow() && 1 == toggle.getExperiment().getParam("is_show", 0).intValue()) {
            return true;
        }
        return false;
    }

    /**
     * Only the toggle's allowance matters here; isShow2DWalkNavDisableDialog reads the same toggle
     * and additionally requires if_frame to equal 1.
     */
    public static boolean is2DWalkNavAvailable() {
        IToggle toggle = Apollo.getToggle("ab_map_walknavi_2d_wangyueche");
        if (toggle != null && toggle.allow()) {
            return true;
        }
        return false;
    }

    public static boolean isShow2DWalkNavDisableDialog() {
        IToggle toggle = Apollo.getToggle("ab_map_walknavi_2d_wangyueche");
        if (toggle != null && toggle.allow()
                && 1 == toggle.getExperiment().getParam("if_frame", 0).intValue()) {
            return true;
        }
        return false;
    }

    /**
     * Same toggle as getSunriseExtra and getSunsetExtra; when this is true those two return
     * experiment values rather than their fixed fallback.
     */
    public static boolean getTwilightFromNet() {
        IToggle toggle = Apollo.getToggle("map_navi_hmi_day_night_changetime");
        if (toggle != null && toggle.allow()) {
            return true;
        }
        return false;
    }

    public static boolean isMagneticCompensation() {
        IToggle toggle = Apollo.getToggle("map_selfdriving_walknavi_use_declination");
        if (toggle != null && toggle.allow()) {
            return true;
        }
        return false;
    }

    public static boolean isNeedOpenTrack() {
        IToggle toggle = Apollo.getToggle("tracksdk_use_4_driving_map_navi");
        if (toggle != null && toggle.allow()) {
            return true;
        }
        return false;
    }

    public static String getSunriseExtra() {
        IToggle toggle = Apollo.getToggle("map_navi_hmi_day_night_changetime");
        if (toggle != null && toggle.allow()) {
            // Returned as a string and not parsed here; "10" is both the toggle-off value and the
            // parameter default.
            return toggle.getExperiment().getParam("sunrise_time", "10");
        }
        return "10";
    }

    public static String getSunsetExtra() {
        IToggle toggle = Apollo.getToggle("map_navi_hmi_day_night_changetime");
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getParam("sunset_time", "10");
        }
        return "10";
    }

    /**
     * Consulted by LogoAndScaleUtil's constructor; when false that class leaves uiSettings null
     * and never moves the logo or scale bar.
     */
    public static boolean isShowLogoAndScaleView() {
        IToggle toggle = Apollo.getToggle("gray_map_logo_view");
        if (toggle != null && toggle.allow()) {
            return true;
        }
        return false;
    }
}
