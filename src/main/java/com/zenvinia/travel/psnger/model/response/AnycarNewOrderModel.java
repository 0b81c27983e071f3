/*
 * Reads an order-creation reply: errno and errmsg from the top level, and the order id from
 * data.order_id. oid stays null when "data" is not an object.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class AnycarNewOrderModel extends BaseObject {
    public String errmsg;
    public int errno;
    public String oid;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        this.errno = json.optInt("errno");
        this.errmsg = json.optString("errmsg");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            this.oid = data.optString("order_id");
        }
    }
}
