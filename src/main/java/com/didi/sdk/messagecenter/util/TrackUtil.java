/*
 * Builds push-message tracking events, sends them through Omega.trackEvent and writes a summary
 * line to MLog. Callers fill a TrackInfo. Each per-stage method first copies fallback fields into
 * it via filled, then calls track with a fixed event name. The parse helpers read req_id,
 * workflow_id, scene_id, p_id and message ids from a JSON string and return empty or null values
 * instead of throwing when the text is not JSON.
 */
package com.didi.sdk.messagecenter.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackUtil {
    /**
     * Reads every field from info at the start, so info must not be null.
     */
    public static void track(String event, TrackInfo info) {
        String msgId = info.msgId;
        int businessId = info.businessId;
        String msgExtra = info.extraJson;
        String pushType = info.source;
        String appType = info.appType;
        int remindType = info.remindType;
        TrackInfoPayLoad payLoad = info.payLoad;
        Map<String, Object> params = new HashMap<>();
        params.put("msg_id", msgId);
        params.put("type", remindType);
        // A businessId of 0 counts as unspecified. The extra is checked under "businessid" first
        // and "business_id" second. For example, an extra of {"business_id":260} gives 260, while
        // invalid JSON or an extra with neither key leaves 0.
        if (businessId == 0) {
            // 未指定业务线时从extra中解析
            if (!android.text.TextUtils.isEmpty(msgExtra)) {
                try {
                    JSONObject jsonExtra = new JSONObject(msgExtra);
                    businessId = jsonExtra.optInt("businessid", 0);
                    if (businessId == 0) {
                        businessId = jsonExtra.optInt("business_id", 0);
                    }
                } catch (Exception e) {
                    // 解析失败时业务线保持为0
                }
            }

        }
        params.put("business_id", businessId); // 业务线
        params.put("source", pushType);
        params.put("app_type", appType);
        // 推送请求埋点添加
        if (payLoad != null) {
            params.put("req_id", payLoad.reqId);
            params.put("workflow_id", payLoad.workflowId);
            params.put("scene_id", payLoad.sceneId);
        }
        Omega.trackEvent(event, "", params);
        StringBuilder sb = new StringBuilder();
        sb.append("TrackUtil#track event=").append(event).append(", ");
        sb.append("msgId=").append(msgId).append(", ");
        sb.append("businessId=").append(businessId).append(", ");
        sb.append("source=").append(pushType).append(", ");
        sb.append("appType=").append(appType).append(", ");
        sb.append("remindType=").append(remindType);
        // The log line omits the payload fields and shows businessId after the extra lookup, not
        // the value passed in.
        MLog.log(sb.toString());
    }

    /**
     * 解析pushExtra中的req_id, scene_id, workflow_id 等字段
     */
    public static TrackInfoPayLoad parseTrackInfoPayLoad(String extra) {
        // For null or non-JSON input, the JSONObject constructor throws and all fields stay null.
        // For valid JSON, a missing key becomes an empty string.
        TrackInfoPayLoad payLoad = new TrackInfoPayLoad();
        try {
            JSONObject json = new JSONObject(extra);
            payLoad.reqId = json.optString("req_id", "");
            payLoad.workflowId = json.optString("workflow_id", "");
            payLoad.sceneId = json.optString("scene_id", "");
            payLoad.pId = json.optString("p_id", "");
        } catch (Exception e) {

        }
        return payLoad;
    }

    /**
     * Returns an empty string both when p_id is missing and when the input is not JSON.
     */
    public static String parsePId(String extra) {
        try {
            JSONObject json = new JSONObject(extra);
            return json.optString("p_id", "");
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 存储推送请求数据
     */
    /** The message id and tracking fields of a push message's JSON content; fields stay null if it is not JSON. */
    public static TrackInfoPayLoad parsePayLoad(String content) {
        // The content is parsed twice, once for the tracking fields and once for the id.
        // message_id takes priority over msg_id, and a JSON object with neither gets an empty
        // string.
        TrackInfoPayLoad payLoad = parseTrackInfoPayLoad(content);
        try {
            JSONObject json = new JSONObject(content);
            payLoad.messageId = json.optString("message_id", json.optString("msg_id", ""));
        } catch (Exception e) {
            // not JSON: no id
        }
        return payLoad;
    }

    /**
     * Null when the content is not JSON; empty when it is JSON without either id key.
     */
    public static String getMessageId(String content) {
        return parsePayLoad(content).messageId;
    }

    /**
     * Mutates and returns the same object. msgId, extraJson and source take messageId, content and
     * pushType only while they are still null, and a pushType of 0 counts as unset. For example,
     * pushType 3 with a null source gives source "3".
     */
    private static TrackInfo filled(TrackInfo info) {
        if (info.msgId == null) {
            info.msgId = info.messageId;
        }
        if (info.extraJson == null) {
            info.extraJson = info.content;
        }
        if (info.source == null && info.pushType != 0) {
            info.source = String.valueOf(info.pushType);
        }
        return info;
    }

    /**
     * This plain entry point reports the msggate receive event, not push_receive.
     */
    public static void track(TrackInfo info) {
        track("push_msggate_receive", filled(info));
    }

    public static void trackReceive(TrackInfo info) {
        track("push_receive", filled(info));
    }

    public static void trackArrive(TrackInfo info) {
        track("push_arrive", filled(info));
    }

    public static void trackShow(TrackInfo info) {
        track("push_show", filled(info));
    }

    public static void trackClick(TrackInfo info) {
        track("push_click", filled(info));
    }

    /** The JSON object's top-level entries as event attributes. */
    public static Map<String, Object> toOmegaAttrs(JSONObject json) {
        // A null json gives an empty map. Values are stored as opt returns them, so nested objects
        // stay JSONObject or JSONArray and a JSON null stays JSONObject.NULL.
        Map<String, Object> attrs = new HashMap<>();
        if (json != null) {
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                attrs.put(key, json.opt(key));
            }
        }
        return attrs;
    }

    /**
     * Tracking fields from a push extra; only reqId, workflowId and sceneId reach the event params
     * built in track.
     */
    public static class TrackInfoPayLoad {
        public String reqId;
        public String workflowId;
        public String sceneId;
        // p_id
        public String pId;
        public String messageId;
    }

    /**
     * 埋点统一参数模型
     */
    public static class TrackInfo {
        public String msgId;
        public int businessId;
        public String extraJson;
        public String source;
        public String appType;
        public int remindType = -1; // default -1
        public TrackInfoPayLoad payLoad;
        public String messageId;
        public String content;
        public int flag;
        public int pushType;

    }
}
