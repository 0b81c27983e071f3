package com.zenvinia.travel.psnger.model.response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.model.response.NextCommonPushMsg: a common
 * push message of the order; recommendType is its kind, recommendMessage its body as pushed (JSON
 * text), from which the order id and tip text are read.
 */
public class NextCommonPushMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int recommendType;
    private final String recommendMessage;
    private String oid;
    private String commonTipMessage;
    private boolean appVibrate;

    public NextCommonPushMsg(int recommendType, String recommendMessage) {
        this.recommendType = recommendType;
        this.recommendMessage = recommendMessage;
        if (recommendMessage != null && recommendMessage.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(recommendMessage);
                oid = json.optString("oid", null);
                commonTipMessage = json.optString("common_tip_message", null);
                appVibrate = json.optInt("is_app_vibrate", 0) == 1;
            } catch (JSONException ignored) {
                // not a JSON body: only type and message are known
            }
        }
    }

    public int getRecommendType() {
        return recommendType;
    }

    public String getRecommendMessage() {
        return recommendMessage;
    }

    public String getOid() {
        return oid;
    }

    public String getCommonTipMessage() {
        return commonTipMessage;
    }

    /** Whether the push asks the phone to vibrate while the app is in the background. */
    public boolean isAppVibrate() {
        return appVibrate;
    }
}
