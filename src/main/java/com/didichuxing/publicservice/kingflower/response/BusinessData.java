/*
 * Top-level business payload parsed by Gson, grouping skin texts, award settings, the coupon list
 * and a callback link under one activity id. Keys missing from the JSON leave the objects and the
 * list null and activityId at 0.
 */
package com.didichuxing.publicservice.kingflower.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessData implements Serializable {

    @SerializedName("skin_info")
    public SkinInfo skinInfo;

    @SerializedName("activity_id")
    public int activityId;

    @SerializedName("award_info")
    public AwardInfo awardInfo;

    @SerializedName("coupons_info")
    public ArrayList<PopeModel> coupons;

    @SerializedName("callback_url")
    public String callbackUrl;

}
