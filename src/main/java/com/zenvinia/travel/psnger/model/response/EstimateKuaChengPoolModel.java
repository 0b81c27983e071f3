/*
 * Reads a pool estimate's fee text, departure-time text and departure-time bubble, plus a
 * double-price flag; each string falls back to empty, and the flag is true only when the value is
 * 1.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimateKuaChengPoolModel extends BaseObject {

    public static final String ESTIMATE_DEPARTURE_TIME_TEXT_KEY = "departure_time_text";

    public String estimateFeeText;
    /**
     * 展示的乘车时间
     */
    public String departureTimeText;

    //乘车时间气泡

    public String departureTimeBubble;
    public boolean doublePriceAvailable = false;

    @Override
    protected void parse(JSONObject jsonData) {
        super.parse(jsonData);
        if (jsonData == null) return;
        estimateFeeText = jsonData.optString("estimate_fee_text", "");
        departureTimeText = jsonData.optString(ESTIMATE_DEPARTURE_TIME_TEXT_KEY, "");
        departureTimeBubble = jsonData.optString("departure_time_bubble", "");
        doublePriceAvailable = jsonData.optInt("double_price_available", 0) == 1;
    }

}
