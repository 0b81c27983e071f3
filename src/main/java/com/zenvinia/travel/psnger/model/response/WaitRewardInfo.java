/*
 * Maps one flat JSON object onto reward texts, an amount, two time counts, and several image and
 * link URLs.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 候单奖励信息
 */
public class WaitRewardInfo extends BaseObject {

    public String title;

    public double money;

    public String moneyTips;

    public String detailText;

    public int totalTime;

    public int leftTime;

    public String buttonText;

    public String topImageUrl;

    public String contentImageUrl;

    public String detailUrl;

    public String floatIconUrl;

    public String floatDoneIconUrl;

    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        if (jSONObject == null) {
            return;
        }


        title = jSONObject.optString("title");
        // optDouble gives NaN, not 0, when "money" is missing or not a number, so formatting it
        // directly would show "NaN".
        money = jSONObject.optDouble("money");
        moneyTips = jSONObject.optString("money_tips");
        detailText = jSONObject.optString("detail_text");
        // totalTime and leftTime both fall back to 0 when their key is missing or not numeric.
        totalTime = jSONObject.optInt("total_time");
        leftTime = jSONObject.optInt("left_time");
        // The button label is read from the "button" key.
        buttonText = jSONObject.optString("button");
        topImageUrl = jSONObject.optString("top_image");
        contentImageUrl = jSONObject.optString("content_image");
        detailUrl = jSONObject.optString("detail_url");
        floatIconUrl = jSONObject.optString("float_icon");
        // The done-state icon comes from "float_icon_done".
        floatDoneIconUrl = jSONObject.optString("float_icon_done");
    }
}
