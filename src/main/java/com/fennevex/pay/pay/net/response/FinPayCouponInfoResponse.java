package com.fennevex.pay.pay.net.response;

import com.fennevex.pay.pay.model.FinPayCouponInfo;
import com.google.gson.annotations.SerializedName;

/** Answer carrying a page of discounts in its data. */
public class FinPayCouponInfoResponse extends FinPayBaseResponse {
    @SerializedName("data")
    public FinPayCouponInfo couponInfo;
}
