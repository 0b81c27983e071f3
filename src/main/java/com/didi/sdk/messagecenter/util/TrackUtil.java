package com.didi.sdk.messagecenter.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackUtil {
    /**
     * info must not be null. A businessId of 0 means unset, so it is read from extraJson under
     * "businessid", then under "business_id".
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
        if (businessId == 0) {
            // 未指定业务线时从extra中解析
            if (!android.text.TextUtils.isEmpty(msgExtra)) {
                try {
                    JSONObject jsonExtra = new JSONObject(msgExtra);
                    businessId = jsonExtra.optInt("businessid", 0);
                    // A value of 0 under "businessid" falls back to "business_id".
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
        // The event is sent before the log line is written; the log leaves out the payload fields.
        Omega.trackEvent(event, "", params);
        StringBuilder sb = new StringBuilder();
        sb.append("TrackUtil#track event=").append(event).append(", ");
        sb.append("msgId=").append(msgId).append(", ");
        sb.append("businessId=").append(businessId).append(", ");
        sb.append("source=").append(pushType).append(", ");
        sb.append("appType=").append(appType).append(", ");
        sb.append("remindType=").append(remindType);
        MLog.log(sb.toString());
    }

    /**
     * 解析pushExtra中的req_id, scene_id, workflow_id 等字段
     */
    public static TrackInfoPayLoad parseTrackInfoPayLoad(String extra) {
        // Never returns null. If the JSON cannot be parsed, every field stays null; a key that is
        // missing from valid JSON gives an empty string.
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
     * Returns an empty string, never null, when extra is null or malformed or has no p_id.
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
    public static class TrackInfoPayLoad {
        public String reqId;
        public String workflowId;
        public String sceneId;
        // p_id
        public String pId;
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
        /**
         * Unless the caller sets it, -1 is sent as "type".
         */
        public int remindType = -1; // default -1
        public TrackInfoPayLoad payLoad;

    }
}
