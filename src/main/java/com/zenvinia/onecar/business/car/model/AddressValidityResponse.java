/*
 * Fills a response object from JSON, reading a top-level is_confirm_pickup flag and then the
 * dialog text, button labels, code and search id from a nested data object. The base class parse
 * runs first, and any missing key falls back to the org.json default of 0 or an empty string.
 */
package com.zenvinia.onecar.business.car.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class AddressValidityResponse extends BaseObject {
    public int isConfirmPickup;
    public String searchId;
    public int code;
    public String title;
    public String msg;
    public String confirmButton;
    public String cancelButton;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        isConfirmPickup = jsonObject.optInt("is_confirm_pickup");
        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
        // Without a data object only isConfirmPickup is set, and the dialog fields keep their
        // earlier values, which are null or 0 on a fresh object.
        if (jsonObject1 == null) {
            return;
        }
        searchId = jsonObject1.optString("search_id");
        code = jsonObject1.optInt("code", 0);
        title = jsonObject1.optString("title");
        msg = jsonObject1.optString("msg");
        confirmButton = jsonObject1.optString("confirm_button");
        cancelButton = jsonObject1.optString("cancel_button");
    }
}
