package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.model.response.NextPayResult:
 * the push telling that an order has been paid; oid names the order it belongs to.
 */
public class NextPayResult extends BaseObject {
    private static final long serialVersionUID = 1L;

    public String oid;
    /** 1 once the order is paid. */
    public int isPay;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        JSONObject data = json.optJSONObject("data");
        JSONObject src = data != null ? data : json;
        oid = src.optString("oid", oid);
        isPay = src.optInt("is_pay", isPay);
    }
}
