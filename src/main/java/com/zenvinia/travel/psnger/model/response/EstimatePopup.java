/*
 * Holds pop-up content, which parse reads by hand from JSON; the SerializedName keys match the
 * same JSON names for Gson decoding. isValid requires the title, subtitle and amount message to be
 * non-empty.
 */
package com.zenvinia.travel.psnger.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimatePopup extends BaseObject {
    public static final int TYPE_COUPON = 1;
    public int type;
    @SerializedName("bg_url")
    public String bgUrl;
    public String title;
    @SerializedName("sub_title")
    public String subtitle;
    @SerializedName("amount_msg")
    public String amountMsg;
    /** Marketing text shown under the popup window. */
    public String tip;


    @Override
    protected void parse(JSONObject jsonData) {
        if (null == jsonData) {
            return;
        }
        type = jsonData.optInt("type");
        bgUrl = jsonData.optString("bg_url");
        title = jsonData.optString("title");
        subtitle = jsonData.optString("sub_title");
        amountMsg = jsonData.optString("amount_msg");
        tip = jsonData.optString("tip");

    }

    /**
     * 数据是否有效
     */
    public boolean isValid() {
        // optString turns a missing key into an empty string, so a popup that lacks title,
        // sub_title or amount_msg is invalid; bgUrl and tip are not checked.
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(subtitle) && !TextUtils.isEmpty(amountMsg);
    }

}
