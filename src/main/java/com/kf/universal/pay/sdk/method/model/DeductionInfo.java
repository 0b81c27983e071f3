package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Stands in for the missing deduction of a bill (type 1 coupon, 5 times card, 6 other). */
public class DeductionInfo implements Serializable {
    public int type;
    public int status;
    @SerializedName("channel_id")
    public int channelId;
    @SerializedName("coupon_id")
    public String couponId;
    @SerializedName("brand_coupon_id")
    public String brandCouponId;
    public String deduction_id;
    public String name;
    public String value;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("tag_icon")
    public String tagIcon;
    @SerializedName("deduction_url")
    public String deductionUrl;
    /** 1 when the row has a box that turns the deduction on or off (status 1 on, 2 off). */
    public int checkable;
    /** 1: the row others fold under; 2: folded under it. */
    public int combineCoupon;
}
