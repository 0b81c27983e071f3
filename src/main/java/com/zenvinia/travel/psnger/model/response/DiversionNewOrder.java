/*
 * Extracts the new order id from data.order_id; a null response or a missing data object leaves
 * newOrderId null.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class DiversionNewOrder extends BaseObject {
    public String newOrderId;  /* 新订单id */

    @Override
    protected void parse(JSONObject json){
        if (json == null) {
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data != null){
            newOrderId      = data.optString("order_id");
        }
    }
}
