/*
 * Holds the texts and amounts of the will-wait offer parsed from JSON; the two amounts are read as
 * doubles and narrowed to float.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 是否愿意多等待
 */
public class CarWillWaitModel extends BaseObject {

    public String tips;

    public float discountAmount;

    public String descString;
    public String msg;
    public String selecteMsg;
    public String popMsg;
    public float extraPrice;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        // A null object leaves every field at its default after the base parse.
        if (json == null) {
            return;
        }
        // optDouble returns NaN for a missing or non-numeric key, and the cast keeps NaN, so
        // discountAmount and extraPrice can be NaN rather than 0.
        discountAmount = (float) json.optDouble("discount_amount");
        tips = json.optString("tips");
        descString = json.optString("desc");
        msg = json.optString("wait_show_msg");
        selecteMsg = json.optString("wait_selected_msg");
        extraPrice = (float) json.optDouble("wait_extra_price");
        popMsg = json.optString("wait_pop_msg");
    }
}
