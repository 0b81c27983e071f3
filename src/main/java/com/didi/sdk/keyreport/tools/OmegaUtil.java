/*
 * Sends map report tracking events through Omega.trackEvent, with one static method per event
 * name. Methods that take a Map send a copy made by copyParams. Methods that take individual
 * values build their own raw HashMap, several of them starting from the map returned by a_2.w, and
 * pass it on directly. Event names do not always match method names, so the string literal is the
 * reliable key.
 */
package com.didi.sdk.keyreport.tools;

import androidx.transition.a_2;

import com.didi.common.map.model.ParamsHelper;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtil {
    /**
     * Always returns a new, mutable HashMap. It is a shallow copy of param, or an empty map when
     * param is null or empty. trackEvent therefore never receives null and never holds the
     * caller's map.
     */
    public static HashMap copyParams(Map<String, String> param) {
        HashMap result;
        if (param != null && !param.isEmpty()) {
            result = new HashMap(param);
            return result;
        } else {
            result = new HashMap();
            return result;
        }
    }

    public static void mapLiveViewPhotoClick(Map<String, String> param, boolean isStartingPhoto) {
        // isStartingPhoto picks between two event names; both carry the same copied params.
        if (isStartingPhoto) {
            Omega.trackEvent("map_starting_pic_bigview_interact_ck", copyParams(param));
        } else {
            Omega.trackEvent("wyc_map_driv_street_bigview_interact_ck", copyParams(param));
        }

    }

    /**
     * This sends wyc_map_driv_street_bigview_sw; the starting-photo counterpart is
     * map_starting_pic_bigview_sw below.
     */
    public static void mapLiveViewPhotoShow(Map<String, String> param) {
        Omega.trackEvent("wyc_map_driv_street_bigview_sw", copyParams(param));
    }

    public static void map_navi_subreport_btn_ck(String orderId, String did, int reportType, String pageStatus, String naviType, int naviStatus, String windowType) {
        // The map returned by a_2.w is extended in place here and then sent as is, without
        // copyParams.
        HashMap param = a_2.w("order_id", orderId, "did", did);
        param.put("page_status", pageStatus);
        ParamsHelper.putStringAndInt(param, "navi_type", naviType, naviStatus, "navi_status");
        param.put("window_type", windowType);
        Omega.trackEvent("map_navi_subreport_btn_ck", param);
    }

    public static void map_pickupchg_pic_bigview_ck(Map<String, String> param) {
        Omega.trackEvent("map_pickupchg_pic_bigview_ck", copyParams(param));
    }

    /**
     * The method name and the event name differ: this sends pub_report_eventavoidance_ck.
     */
    public static void map_report_event_avoidance_ck(Map<String, String> param) {
        Omega.trackEvent("pub_report_eventavoidance_ck", copyParams(param));
    }

    public static void map_report_window_bigpic_close_ck(Map<String, String> param) {
        Omega.trackEvent("map_report_window_bigpic_close_ck", copyParams(param));
    }

    public static void map_report_window_bigpic_sw(Map<String, String> param) {
        Omega.trackEvent("map_report_window_bigpic_sw", copyParams(param));
    }

    public static void map_report_window_close_ck(Map<String, String> param) {
        Omega.trackEvent("map_report_window_close_ck", copyParams(param));
    }

    public static void map_report_window_pic_ck(Map<String, String> param) {
        Omega.trackEvent("map_report_window_pic_ck", copyParams(param));
    }

    public static void map_report_window_pic_sw(Map<String, String> param) {
        Omega.trackEvent("map_report_window_pic_sw", copyParams(param));
    }

    public static void map_report_window_sw(Map<String, String> param) {
        Omega.trackEvent("map_report_window_sw", copyParams(param));
    }

    public static void map_report_window_update_ck(Map<String, String> param) {
        Omega.trackEvent("map_report_window_update_ck", copyParams(param));
    }

    public static void map_report_window_useful_ck(Map<String, String> param) {
        Omega.trackEvent("map_report_window_useful_ck", copyParams(param));
    }

    public static void map_report_window_useless_ck(Map<String, String> param) {
        Omega.trackEvent("map_report_window_useless_ck", copyParams(param));
    }

    /**
     * The two selfdriving picreport methods differ only in the bigpic segment of the event name.
     */
    public static void map_selfdriving_picreport_window_bigpic_request_bt(Map<String, String> param) {
        Omega.trackEvent("map_selfdriving_picreport_window_bigpic_request_bt", copyParams(param));
    }

    public static void map_selfdriving_picreport_window_request_bt(Map<String, String> param) {
        Omega.trackEvent("map_selfdriving_picreport_window_request_bt", copyParams(param));
    }

    public static void map_starting_pic_bigview_sw(Map<String, String> param) {
        Omega.trackEvent("map_starting_pic_bigview_sw", copyParams(param));
    }

    public static void map_voice_reporting_ck(String driverId, String orderId, String triggerTime, int reasonType, long recordTime) {
        HashMap param = a_2.w("pub_driver_id", driverId, "order_id", orderId);
        ParamsHelper.putStringAndInt(param, "pub_diia_triggertime", triggerTime, reasonType, "reason_type");
        // record_time is stored as a boxed Long, which the raw map type allows next to String
        // values.
        param.put("record_time", recordTime);
        Omega.trackEvent("map_voice_reporting_ck", param);
    }

    public static void pub_map_ecology_comment_error_stat_bt(Map<String, String> param) {
        Omega.trackEvent("pub_map_ecology_comment_error_stat_bt", copyParams(param));
    }

    public static void pub_map_eology_comment_ck(Map<String, String> param) {
        Omega.trackEvent("pub_map_eology_comment_ck", copyParams(param));
    }

    public static void pub_map_selfdriving_riskcard_sw(String tripId, String swSuccess) {
        // Builds a fresh map from the two arguments, then sends a further copy of it through
        // copyParams.
        HashMap param = new HashMap();
        param.put("tripid", tripId);
        param.put("sw_success", swSuccess);
        Omega.trackEvent("pub_map_selfdriving_riskcard_sw", copyParams(param));
    }

    public static void report_driver_behavior_click(String seatId, String userId, String mapType, String businessId) {
        // seatId is sent under the key orderid and mapType under page_type. The event name is
        // map_driver_behavior_report_ck, not the method name.
        HashMap param = a_2.w("orderid", seatId, "userid", userId);
        param.put("page_type", mapType);
        param.put("business_id", businessId);
        Omega.trackEvent("map_driver_behavior_report_ck", param);
    }

    public static void report_my_feedback_click(String seatId, String userId, String mapType, String businessId) {
        // Uses the same keys as report_driver_behavior_click; only the event name map_my_report_ck
        // differs.
        HashMap param = a_2.w("orderid", seatId, "userid", userId);
        param.put("page_type", mapType);
        param.put("business_id", businessId);
        Omega.trackEvent("map_my_report_ck", param);
    }
}
