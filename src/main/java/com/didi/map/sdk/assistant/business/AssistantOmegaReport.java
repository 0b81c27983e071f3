/*
 * Builds and sends analytics events for the voice assistant through the VAOmega builder, with one
 * static method per event: each names an event id, adds key-value fields and calls report(). Many
 * methods add g_BizId "driving" only when Utils.isPsnger() is true. Some read the assistant
 * product id or the current speaking text from VoiceManager at call time. Two helpers turn
 * locations into strings with opposite coordinate order: formatLocation gives lat,lng and
 * formatPoiLocation gives lng,lat.
 */
package com.didi.map.sdk.assistant.business;

import android.text.TextUtils;

import com.didi.map.sdk.assistant.action.Action;
import com.didi.map.sdk.assistant.action.bean.OpenUrlAction;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.util.Utils;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class AssistantOmegaReport {
    /**
     * Page id strings passed as the pageId argument of didiAssistantIconShow; the method sends
     * whatever string it gets.
     */
    public static final String PAGEID_SELFDRIVING = "1";
    public static final String PAGEID_SELFNAVIFATION = "2";


    /**
     * Type codes for didiAssistanceReportError, sent unchanged in its type field.
     */
    public static final int ERROR_TYPE_CLOSE_WHEN_SPEAKING = 1;
    public static final int ERROR_TYPE_NO_OUTER_RECORD = 2;    //透传没有外部语音的error回调
    public static final int ERROR_TYPE_RESUME_FAILED = 3;   //语音恢复失败

    public static void didiAssistanceReportError(int type, String desc) {
        NaviAssistantLogger.getInstance().log2sd("AssistantOmega", "didiAssistanceReportError:type:" + type + ", desc:" + desc);
        VAOmega.add("tech_navi_android_assistant_error")
                .add("type", type)
                .add("desc", desc)
                .report();
    }

    /**
     * Only the reason goes to the local log; userId is sent with the event but not logged.
     */
    public static void didiAssistanceReportExceptionReason(int reason, String userId) {
        NaviAssistantLogger.getInstance().log2sd("AssistantOmega", "didiAssistanceReportExceptionReason:reason:" + reason);
        VAOmega.add("tech_map_assistant_exception_reason")
                .add("reason", reason)
                .add("user_id", userId)
                .report();
    }

    /**
     * Location is sent as "lat,lng", or as an empty string when either coordinate is exactly 0
     * (see formatLocation).
     */
    public static void didiAssistantIconShow(String userId, double lng, double lat, String pageId) {
        NaviAssistantLogger.getInstance().log2sd("AssistantOmega", "didiAssistantIconShow page_id:" + pageId);
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_hmi_didi_assistant_sw")
                .add("user_id", userId)
                .add("location", formatLocation(lng, lat))
                .add("page_id", pageId);
        // The business tag is added only on the passenger side, so other events carry no g_BizId
        // key at all.
        if (Utils.isPsnger()) {
            omgEventAdder.add("g_BizId", "driving");
        }

        omgEventAdder.report();
    }

    /**
     * Sends the same event as the shorter overload, plus micpermission (1 when record is true,
     * otherwise 0) and product set to assistantType.
     */
    public static void didiAssistantIconShow(String userId, double lng, double lat, String pageId, boolean record, int assistantType) {
        NaviAssistantLogger.getInstance().log2sd("AssistantOmega", "didiAssistantIconShow page_id:" + pageId);
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_hmi_didi_assistant_sw")
                .add("user_id", userId)
                .add("location", formatLocation(lng, lat))
                .add("page_id", pageId)
                .add("micpermission", record ? 1 : 0)
                .add("product", assistantType);
        if (Utils.isPsnger()) {
            omgEventAdder.add("g_BizId", "driving");
        }

        omgEventAdder.report();
    }

    /**
     * The page_id argument is sent under the key session_id, not page_id. product is read from
     * VoiceManager when this runs.
     */
    public static void didiAssistantActionReport(ActionResult actionResult, String user_id, String page_id, String action, String action_result) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_hmi_didi_assistant_action_bt")
                .add("user_id", user_id)
                .add("session_id", page_id)
                .add("action", action)
                .add("action_result", action_result)
                .add("product", VoiceManager.getInstance().getAssistantProductId());
        if (Utils.isPsnger()) {
            omgEventAdder.add("g_BizId", "driving");
        }
        // A null actionResult still reports the base fields; only the action-specific extras are
        // skipped.
        if (actionResult != null) {
            // chat_purpose is added only for chat-broadcast results with a non-empty purpose, and
            // open_url_type only for open-url results whose OpenUrlAction is non-null. The two
            // Action.Common values differ, so a result gets at most one of these extras.
            if (Action.Common.CHAT_BROADCAST.equals(actionResult.action)) {
                String content = actionResult.getChatPurpose();
                if (!TextUtils.isEmpty(content)) {
                    omgEventAdder.add("chat_purpose", content);
                }
            }
            if (Action.Common.OPEN_URL.equals(actionResult.action)) {
                OpenUrlAction openUrlAction = actionResult.getOpenUrlAction();
                if (openUrlAction != null) {
                    omgEventAdder.add("open_url_type", openUrlAction.type);
                }
            }
        }
        omgEventAdder.report();
    }

    /**
     * Location comes from formatPoiLocation, so it reads "lng,lat", the reverse of formatLocation,
     * and is empty when startPosition is null.
     */
    public static void didiAssistantActiveReport(RpcPoiBaseInfo startPosition, String user_id, String page_id, String method, String session_id) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_hmi_didi_assistant_active_en")
                .add("location", formatPoiLocation(startPosition))
                .add("user_id", user_id)
                .add("page_id", page_id)
                .add("method", method)
                .add("session_id", session_id)
                .add("product", VoiceManager.getInstance().getAssistantProductId());
        if (Utils.isPsnger()) {
            omgEventAdder.add("g_BizId", "driving");
        }

        omgEventAdder.report();
    }

    /**
     * Unlike the active and action events, this event carries no product field.
     */
    public static void didiAssistantListenReport(RpcPoiBaseInfo startPosition, String text, String user_id, String page_id, String method, String session_id) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_hmi_didi_assistant_listen_sw")
                .add("location", formatPoiLocation(startPosition))
                .add("user_id", user_id)
                .add("text", text)
                .add("page_id", page_id)
                .add("method", method)
                .add("session_id", session_id);
        if (Utils.isPsnger()) {
            omgEventAdder.add("g_BizId", "driving");
        }

        omgEventAdder.report();
    }

    public static void didiAssistantCloseReport(RpcPoiBaseInfo startPosition, String page_id, String user_id, String session_id, int method) {
        // Maps the numeric close method to a one-letter code: 4 gives "f", 2 gives "c" and 1 gives
        // "v". Any other value, for example 0 or 3, keeps the default "a".
        String expectMethod = "a";
        switch (method) {
            case 4:
                expectMethod = "f";
                break;
            case 2:
                expectMethod = "c";
                break;
            case 1:
                expectMethod = "v";
                break;
            default:
                break;
        }
        NaviAssistantLogger.getInstance().log2sd("AssistantOmega", "didiAssistantCloseReport:session_id:" + session_id + ", method:" + method);
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("pub_navi_hmi_didi_assistant_listen_ex")
                .add("location", formatPoiLocation(startPosition))
                .add("user_id", user_id)
                .add("session_id", session_id)
                .add("method", expectMethod)
                .add("page_id", page_id);
        if (Utils.isPsnger()) {
            omgEventAdder.add("g_BizId", "driving");
        }
        // The text key is added only when VoiceManager has non-empty speaking text at this moment;
        // otherwise the key is absent rather than empty.
        String answerText = VoiceManager.getInstance().getCurrentSpeakingText();
        if (!TextUtils.isEmpty(answerText)) {
            omgEventAdder.add("text", answerText);
        }
        omgEventAdder.report();
    }

    /**
     * The three popup events send the same two fields, location and user_id, and differ only in
     * the event id suffix (ck, ex, sw). None of them adds g_BizId.
     */
    public static void didiAssistantPopupCKReport(double lng, double lat, String user_id) {
        VAOmega.add("pub_driver_navi_hmi_didi_assistant_popup_ck")
                .add("location", formatLocation(lng, lat))
                .add("user_id", user_id)
                .report();
    }

    public static void didiAssistantPopupCloseReport(double lng, double lat, String user_id) {
        VAOmega.add("pub_driver_navi_hmi_didi_assistant_popup_ex")
                .add("location", formatLocation(lng, lat))
                .add("user_id", user_id)
                .report();
    }

    public static void didiAssistantPopupSWReport(double lng, double lat, String user_id) {
        VAOmega.add("pub_driver_navi_hmi_didi_assistant_popup_sw")
                .add("location", formatLocation(lng, lat))
                .add("user_id", user_id)
                .report();
    }

    /**
     * This method and VAGuideBubbleInNavClicked send the same event id and are told apart only by
     * page_id, "homepage" versus "navi". The same holds for didiAssistantGuideSWReport and
     * VAGuideBubbleInNavShow.
     */
    public static void didiAssistantGuideCKReport(double lng, double lat, String user_id, String text) {
        VAOmega.add("driver_navi_hmi_didi_assistant_guide_ck")
                .add("location", formatLocation(lng, lat))
                .add("user_id", user_id)
                .add("text", text)
                .add("page_id", "homepage")
                .report();
    }

    public static void VAGuideBubbleInNavShow(double lng, double lat, String user_id, String text) {
        VAOmega.add("pub_driver_navi_hmi_didi_assistant_guide_sw")
                .add("location", formatLocation(lng, lat))
                .add("user_id", user_id)
                .add("text", text)
                .add("page_id", "navi")
                .report();
    }

    public static void VAGuideBubbleInNavClicked(double lng, double lat, String user_id, String text) {
        VAOmega.add("driver_navi_hmi_didi_assistant_guide_ck")
                .add("location", formatLocation(lng, lat))
                .add("user_id", user_id)
                .add("text", text)
                .add("page_id", "navi")
                .report();
    }

    public static void didiAssistantGuideSWReport(double lng, double lat, String user_id, String text) {
        VAOmega.add("pub_driver_navi_hmi_didi_assistant_guide_sw")
                .add("location", formatLocation(lng, lat))
                .add("user_id", user_id)
                .add("text", text)
                .add("page_id", "homepage")
                .report();
    }

    public static void didiAssistantModifyDestReport(String passenger_id, String tripid, String poiType, String action_type) {
        VAOmega.add("pub_navi_voiceassistant_changedestination_en")
                .add("passenger_id", passenger_id)
                .add("tripid", tripid)
                .add("poi_type", poiType)
                .add("action_type", action_type)
                .report();
    }

    /**
     * Adds g_menuid "driving" on every call, with no isPsnger check; time is passed through as
     * given.
     */
    public static void didiAssistantHomeOrCompany(String user_id, String time, double lng, double lat, String from_page_id, String target_page_id, String target_type) {
        VAOmega.add("pub_navi_voiceassistant_target_en")
                .add("user_id", user_id)
                .add("time", time)
                .add("location", formatLocation(lng, lat))
                .add("from_page_id", from_page_id)
                .add("target_page_id", target_page_id)
                .add("target_type", target_type)
                .add("g_menuid", "driving")
                .report();
    }

    /**
     * The log line reads didiAssistantOnRecordRelease rather than this method's name, so search
     * logs for that text. outer is sent as a boolean.
     */
    public static void didiAssistantRecordSource(String method, boolean outer) {
        NaviAssistantLogger.getInstance().log2sd("AssistantOmega", "didiAssistantOnRecordRelease");
        VAOmega.add("tech_map_assistant_record_source")
                .add("method", method)
                .add("outer", outer)
                .report();
    }

    public static void didiDownloadResStart() {
        VAOmega.add("tech_navi_hmi_didi_assistant_download_begin").report();
    }

    public static void didiDownloadResSuccess() {
        VAOmega.add("tech_navi_hmi_didi_assistant_download_success").report();
    }

    /**
     * Adds g_BizId "driving" on every call, without the isPsnger check the other methods use.
     */
    public static void didiDownloadResFailed(int erroCode) {
        VAOmega.OmgEventAdder omgEventAdder = VAOmega.add("tech__navi_hmi_didi_assistant_bt");
        omgEventAdder.add("g_BizId", "driving");
        omgEventAdder.add("errorcode", erroCode);
        omgEventAdder.report();
    }

    public static void wakeSceneReportError(int erroCode) {
        VAOmega.add("tech_map_assistant_wakescene_error")
                .add("errorcode", erroCode)
                .report();
    }

    public static void naviYawWakeSceneOutWayBt() {
        VAOmega.add("pub_navi_hmi_didi_assistant_outway_bt").report();
    }

    /**
     * errno is sent under the key type.
     */
    public static void techMapHttpResFail(String name, int errno) {
        VAOmega.add("tech_map_http_res_fail").add("name", name).add("type", errno).report();
    }

    /**
     * Returns "lat,lng": for lng 116.3 and lat 39.9 it gives "39.9,116.3". If either value is
     * exactly 0.0 the result is "", so a point on the equator or the prime meridian reports no
     * location.
     */
    public static String formatLocation(double lng, double lat) {
        if (lng != 0 && lat != 0) {
            return lat + "," + lng; //lat, lng拼接逗号链接
        } else {
            return "";
        }
    }

    /**
     * Returns "lng,lat" with no zero check: lng 116.3 and lat 39.9 give "116.3,39.9". A null POI
     * gives "".
     */
    public static String formatPoiLocation(RpcPoiBaseInfo start) {
        if (start == null) {
            return "";
        }
        return start.lng + "," + start.lat;//lng, lat拼接逗号链接
    }
}
