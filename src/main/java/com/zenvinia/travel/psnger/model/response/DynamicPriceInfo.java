/*
 * Reads a dynamic price block from JSON into integer and double fields, after the base class has
 * parsed the same object.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class DynamicPriceInfo extends BaseObject {
    public int type;
    public double times;
    public double origin_times;
    public int amount;
    public int expire;
    public int supply_num;
    public int demand_num;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        type = json.optInt("type");
        // times and origin_times become NaN, not 0, when their keys are missing.
        times = json.optDouble("times");
        amount = json.optInt("amount");
        expire = json.optInt("expire");
        supply_num = json.optInt("supply_num");
        demand_num = json.optInt("demand_num");
        origin_times = json.optDouble("origin_times");
    }
}
