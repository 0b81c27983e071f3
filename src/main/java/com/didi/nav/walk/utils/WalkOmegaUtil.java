package com.didi.nav.walk.utils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/** Usage events of walk navigation, sent to Omega with their parameters. */
public final class WalkOmegaUtil {
    private WalkOmegaUtil() {
    }

    private static void track(String eventId, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) params.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        try {
            OmegaSDK.trackEvent(eventId, params);
        } catch (Throwable ignored) {
        }
    }

    public static void trackCarHailingDemotionFailClick(String orderId, String userId) {
        track("map_walknavi_carhailing_demotion_fail_ck", "orderId", orderId, "userId", userId);
    }

    public static void trackCarHailingDemotionFailShow(String orderId, String userId) {
        track("map_walknavi_carhailing_demotion_fail_sw", "orderId", orderId, "userId", userId);
    }

    public static void trackCarHailingDemotionSuccess(String orderId, String userId) {
        track("map_walknavi_carhailing_demotion_success", "orderId", orderId, "userId", userId);
    }

    public static void trackCarHailingDisAbleDialogClick(String orderId, String userId) {
        track("map_walknavi_carhailing_disable_dialog_ck", "orderId", orderId, "userId", userId);
    }

    public static void trackCarHailingDisAbleDialogShow(String orderId, String userId) {
        track("map_walknavi_carhailing_disable_dialog_sw", "orderId", orderId, "userId", userId);
    }

    public static void trackCarHailingLackLocation(String orderId, String userId) {
        track("map_walknavi_carhailing_lack_location", "orderId", orderId, "userId", userId);
    }

    public static void trackCarHailingGuideShow(int bizType, String orderId, String userId) {
        track("map_walknavi_carhailing_guide_sw", "bizType", bizType, "orderId", orderId, "userId", userId);
    }

    public static void trackCarHailingWalkNavShow(int bizType, String orderId, String userId) {
        track("map_walknavi_carhailing_entrance_sw", "bizType", bizType, "orderId", orderId, "userId", userId);
    }

    public static void trackCloseCarHailingGuide(int bizType, String orderId, String userId) {
        track("map_walknavi_carhailing_guide_close_ck", "bizType", bizType, "orderId", orderId, "userId", userId);
    }

    public static void trackCarHailingOrderChangeDialogClick(String orderId, String userId, String type) {
        track("map_walknavi_carhailing_order_change_ck", "orderId", orderId, "userId", userId, "type", type);
    }

    public static void trackCarHailingOrderChangeDialogShow(String orderId, String userId, String type) {
        track("map_walknavi_carhailing_order_change_sw", "orderId", orderId, "userId", userId, "type", type);
    }

    public static void trackCarHailingWalkNavClick(int bizType, String orderId, String userId, int navType, int reason) {
        track("map_walknavi_carhailing_entrance_ck", "bizType", bizType, "orderId", orderId, "userId", userId, "navType", navType, "reason", reason);
    }

    public static void trackCarHailingFullscreenSw(String orderId, String poiId, int source, int eda, long time) {
        track("map_walknavi_carhailing_fullscreen_sw", "orderId", orderId, "poiId", poiId, "source", source, "eda", eda, "time", time);
    }

    public static void trackCarHailingFullscreenExit(String orderId, String poiId, long time) {
        track("map_walknavi_carhailing_fullscreen_exit", "orderId", orderId, "poiId", poiId, "time", time);
    }

    public static void trackWalkNavARClick(String userId, String tripId, String routeId) {
        track("map_walknavi_ar_ck", "userId", userId, "tripId", tripId, "routeId", routeId);
    }

    public static void trackWalkNavSettingClick(String userId, String tripId, String routeId) {
        track("map_walknavi_setting_ck", "userId", userId, "tripId", tripId, "routeId", routeId);
    }

    public static void trackWalkNavArriveAuto(String userId, String tripId, String eda, String eta, String mode) {
        track("map_walknavi_arrive_auto", "userId", userId, "tripId", tripId, "eda", eda, "eta", eta, "mode", mode);
    }

    public static void trackWalkNavExitByClick(String userId, String tripId, String eda, String eta, String mode) {
        track("map_walknavi_exit_ck", "userId", userId, "tripId", tripId, "eda", eda, "eta", eta, "mode", mode);
    }

    public static void trackWalkNavFullViewButtonClick(String userId, String tripId, String action, String routeId) {
        track("map_walknavi_fullview_ck", "userId", userId, "tripId", tripId, "action", action, "routeId", routeId);
    }

    public static void trackWalkNavGuidanceClick(String userId, String tripId, String routeId, String guidance, String action) {
        track("map_walknavi_guidance_ck", "userId", userId, "tripId", tripId, "routeId", routeId, "guidance", guidance, "action", action);
    }

    public static void trackWalkNavOptionClick(String entranceId, String entrySource, int modified, int voiceOn, int vibrateOn, int guidelineOn, int viewModel) {
        track("map_walknavi_option_ck", "entranceId", entranceId, "entrySource", entrySource, "modified", modified, "voiceOn", voiceOn, "vibrateOn", vibrateOn, "guidelineOn", guidelineOn, "viewModel", viewModel);
    }

    public static void trackWalkNavPageEnter(String refer, String page) {
        track("map_walknavi_page_enter", "refer", refer, "page", page);
    }

    public static void trackWalkNavSettingTypeClick(String entranceId, String entrySource, String type) {
        track("map_walknavi_setting_type_ck", "entranceId", entranceId, "entrySource", entrySource, "type", type);
    }

    public static void trackWalkNavShow(String userId, String tripId, String refer, String orderId, String extra) {
        track("map_walknavi_sw", "userId", userId, "tripId", tripId, "refer", refer, "orderId", orderId, "extra", extra);
    }

}
