/*
 * Holds an order's role and vehicle type read from JSON; the vehicle type comes from the camelCase
 * key vehicleType, and missing keys give empty strings.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 订单补充信息
 */

public class CarUnpayOrderExtra extends BaseObject {
    public String role;
    public String vehicletype;

    @Override
    protected void parse(JSONObject json) {
        role = json.optString("role");
        vehicletype = json.optString("vehicleType");
    }
}
