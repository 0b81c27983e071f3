/*
 * Holds an address with its name, coordinates and POI id parsed from JSON after the base parse.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarUpdateAddress extends BaseObject {

    public String address;
    public String name;
    public double lat;
    public double lng;
    public String poiId;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        address = json.optString("address");
        name = json.optString("name");
        // optDouble yields NaN when lat or lng is absent or not numeric, so a missing coordinate
        // shows as NaN rather than 0.
        lat = json.optDouble("lat");
        lng = json.optDouble("lng");
        poiId = json.optString("poi_id");
    }
}
