package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.model.response.NextTotalFeeDetail:
 * the push telling that an order's total fee is ready; oid names the order it belongs to.
 */
public class NextTotalFeeDetail extends BaseObject {
    private static final long serialVersionUID = 1L;

    public String oid;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        JSONObject data = json.optJSONObject("data");
        oid = (data != null ? data : json).optString("oid", oid);
    }
}
