/*
 * Holds an unpaid order's identifiers parsed from JSON, plus an optional CarUnpayOrderExtra that
 * is built only when the extra key holds an object.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 未支付订单信息
 */

public class CarUnpayOrder extends BaseObject {
    public String orderId;
    public String encodeId;
    public String cityId;
    public String productId;
    public CarUnpayOrderExtra extra;

    @Override
    protected void parse(JSONObject json) {
        orderId = json.optString("order_id");
        encodeId = json.optString("encode_oid");
        cityId = json.optString("city_id");
        productId = json.optString("product_id");
        // extra stays null unless the extra key is a JSON object; a string or a missing key skips
        // it.
        if (json.optJSONObject("extra") != null) {
            extra = new CarUnpayOrderExtra();
            extra.parse(json.optJSONObject("extra"));
        }
    }
}
