/*
 * Reads an app time and a guide state from JSON and can write the same two fields back out as a
 * JSON string, so parsed values can be sent on unchanged.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要透传给接口的参数
 */
public class EstimateTransparentData extends BaseObject {

    /**
     * app时间
     */
    public long appTime;

    public int guideState;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);

        if (null == json) {
            return;
        }

        // Missing keys leave both fields at zero.
        this.appTime = json.optLong("appTime");
        this.guideState = json.optInt("guideState");
    }

    public String toJson() {
        final JSONObject json = getJSONObject();
        if (json == null) {
            return "";
        }
        return json.toString();
    }

    protected JSONObject getJSONObject() {
        JSONObject json = new JSONObject();

        // A failed put is only printed, and the partly filled object is still returned.
        try {
            json.put("appTime", appTime);
            json.put("guideState", guideState);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
