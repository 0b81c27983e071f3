/*
 * Reads an order id from the top-level order_id key, either through parse or through Gson's
 * SerializedName mapping.
 */
package com.zenvinia.onecar.business.car.model;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class UpdateBannerModel extends BaseObject {

    /**
     * 订单号
     */
    @SerializedName("order_id")
    public String oid;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // There is no null check here, so parse expects a non-null object; a missing order_id
        // gives an empty string.
        oid = jsonObject.optString("order_id");
    }

    @Override
    public String toString() {
        return "UpdateBannerModel{"
                + ", oid='" + oid + '\''
                + '}';
    }

}
