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
}
