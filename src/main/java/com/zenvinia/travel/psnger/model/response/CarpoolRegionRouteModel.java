/*
 * Holds a carpool region route's origin city, destination city and opening time, copied as strings
 * from from_city, dest_city and open_time after the base parse.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarpoolRegionRouteModel extends BaseObject {

    public String fromCityName;   //始发
    public String destCityName;   //目的地
    public String openTime;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        fromCityName = json.optString("from_city");
        destCityName = json.optString("dest_city");
        openTime = json.optString("open_time");
    }
}
