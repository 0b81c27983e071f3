/*
 * Flattens one point's JSON into public fields. base_info supplies name, address, coordinates,
 * ids, city, weight, absorb flag and coordinate type, and extend_info supplies eta, icon URL and
 * navigation text. Each nested object is optional, and the fields of a missing one keep their
 * initial values.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PudoPointItem extends BaseObject{

    public String displayname = "";
    public String address = "";
    public double lat = 0.0;
    public double lng = 0.0;
    public String srctag = "";
    public String poiid = "";
    public String addressall = "";
    public String poi_tag = "";
    public int city_id = 0;
    public String city_name = "";
    public int weight = 0;
    public boolean is_recommend_absorb = false;
    public String coordinate_type = "";
    public double eta = 0.0;
    public String pick_icon_url = "";
    public String navigation_text = "";

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }

        JSONObject baseInfoObject = jsonObject.optJSONObject("base_info");
        // Inside base_info, absent keys overwrite the initial values with opt defaults: "" for
        // strings, 0 for ints and NaN for lat and lng.
        if (baseInfoObject != null) {
            displayname = baseInfoObject.optString("displayname");
            address = baseInfoObject.optString("address");
            lat = baseInfoObject.optDouble("lat");
            lng = baseInfoObject.optDouble("lng");
            srctag = baseInfoObject.optString("srctag");
            poiid = baseInfoObject.optString("poiid");
            // The JSON key is camelCase "addressAll", unlike the other snake_case keys.
            addressall = baseInfoObject.optString("addressAll");
            poi_tag = baseInfoObject.optString("poi_tag");
            city_id = baseInfoObject.optInt("city_id");
            city_name = baseInfoObject.optString("city_name");
            weight = baseInfoObject.optInt("weight");
            // Any nonzero int counts as true: 2 gives true, and an absent key gives 0, so false.
            is_recommend_absorb = baseInfoObject.optInt("is_recommend_absorb") == 0 ? false : true;
            coordinate_type = baseInfoObject.optString("coordinate_type");
        }

        JSONObject extendInfoObject = jsonObject.optJSONObject("extend_info");
        if (extendInfoObject != null) {
            // eta becomes NaN when extend_info lacks a numeric "eta".
            eta = extendInfoObject.optDouble("eta");
            pick_icon_url = extendInfoObject.optString("pick_icon_url");
            navigation_text = extendInfoObject.optString("navigation_text");
        }
    }
}
