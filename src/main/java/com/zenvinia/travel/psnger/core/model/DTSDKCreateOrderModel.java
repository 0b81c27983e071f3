package com.zenvinia.travel.psnger.core.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.core.model.DTSDKCreateOrderModel: the reply
 * to creating an order; oid is the new order's id (from "data").
 */
public class DTSDKCreateOrderModel extends BaseObject {
    private static final long serialVersionUID = 1L;

    public String oid;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            oid = data.optString("oid", null);
        }
    }
}
