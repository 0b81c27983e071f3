/*
 * Carries an app time and a guide state. parse reads them from top-level JSON keys and toJson
 * writes them back under the same keys, so the two round-trip.
 */
package com.zenvinia.onecar.business.car.model;

import com.zenvinia.sdk.push.http.BaseObject;

import org.json.JSONException;
import org.json.JSONObject;

public class CarEstimateTransparentData extends BaseObject {
    public long appTime;
    public int guideState;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        if (jsonObject == null) {
            return;
        }

        appTime = jsonObject.optLong("appTime");
        guideState = jsonObject.optInt("guideState");
    }

    /**
     * Builds a fresh JSON object on each call; if put throws, the trace is printed and whatever
     * was already added is still returned as a string.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appTime", appTime);
            jsonObject.put("guideState", guideState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
