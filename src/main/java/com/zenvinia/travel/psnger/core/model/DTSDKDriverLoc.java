/*
 * Driver position model: parse reads the "lat" and "lng" fields of a JSON object into two doubles.
 */
package com.zenvinia.travel.psnger.core.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.NumberUtil;

import org.json.JSONObject;

public class DTSDKDriverLoc extends BaseObject {

    public double driverLocLat; // 司机当前纬度
    public double driverLocLng; // 司机当前经度

    @Override
    public void parse(String jsonString) {
        super.parse(jsonString);
    }

    @Override
    protected void parse(JSONObject jsonObj) {
        super.parse(jsonObj);

        // optString is used, so numeric and quoted JSON values both become text before conversion;
        // a missing key gives an empty string.
        this.driverLocLat = NumberUtil.parseDoubleOrZero(jsonObj.optString("lat"));
        this.driverLocLng = NumberUtil.parseDoubleOrZero(jsonObj.optString("lng"));
    }
}
