/*
 * Holds a coupon value and a tip text read from a JSON object after the base class parse has run.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 愿意为订单抵扣券付费对象
 */
public class WillingCouponInfo extends BaseObject {
    public String couponValue;
    public String tips;

    @Override
    protected void parse(JSONObject obj) {
        // obj is used right after super.parse, so callers must pass a non-null object; absent keys
        // give empty strings.
        super.parse(obj);
        couponValue = obj.optString("coupon_value");
        tips = obj.optString("tips");
    }
}
