package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * Reply of the IM / number-protection config query: the IM session key, and the bind data and
 * driver phone of the number-protection product.
 */
public class IMOrNOSecurity extends BaseObject {
    public String imSecret;
    public String numberProtectSecret;
    public String mDriverPhone;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        imSecret = data.optString("im_key");
        JSONObject product = data.optJSONObject("product_key");
        if (product != null) {
            numberProtectSecret = product.optString("cusBindData");
            mDriverPhone = product.optString("driver_phone");
        }
    }
}
