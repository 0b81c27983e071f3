/*
 * Reads the result of a driver reassignment: the old order id, the new id from the camel-case
 * "newOid" key, and the order type from the "type" key, which defaults to 0. assignMsg is not
 * filled by parse.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class ReAssignDriverResult extends BaseObject {
    public String oid;
    public String newOid;
    public int orderType;

    public String assignMsg;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        oid = jsonObject.optString("oid");
        newOid = jsonObject.optString("newOid");
        this.orderType = jsonObject.optInt("type");
    }
}
