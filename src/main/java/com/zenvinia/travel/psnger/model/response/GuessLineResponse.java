/*
 * Parses a response whose data object holds a list of suggested places into GuessLineModel
 * entries, each with a POI id, names, address, coordinates and city. The outer parse walks down to
 * data.list and passes that array, with a fresh GuessLineModel, to JsonUtil.parseList. Each
 * element's fields are read by GuessLineModel.parse. When data or list is absent, nothing is
 * assigned.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuessLineResponse extends BaseObject {

    /**
     * Null until a parse finds data.list; a later parse without that list keeps the previous value
     * instead of clearing it.
     */
    public List<GuessLineModel> guessList;
    
    @Override
    protected void parse(final JSONObject json) {
        super.parse(json);

        if (null == json) {
            return;
        }

        JSONObject dataObj = json.optJSONObject("data");
        if (dataObj != null) {
            JSONArray dataArr = dataObj.optJSONArray("list");
            if (dataArr != null) {
                guessList = new JsonUtil<GuessLineModel>().parseList(dataArr, new GuessLineModel());
            }
        }
    }

    public static class GuessLineModel extends BaseObject {
        
        public String poiId;
        public String displayName;
        public String address;
        public String addressAll;
        public double lat;
        public double lng;
        public int cityId;
        public String cityName;

        public GuessLineModel() {}
        
        public GuessLineModel(String poiid, String displayName, String address, String addressAll, double lat, double lng, int cityId, String cityName) {
            this.poiId = poiid;
            this.displayName = displayName;
            this.address = address;
            this.addressAll = addressAll;
            this.lat = lat;
            this.lng = lng;
            this.cityId = cityId;
            this.cityName = cityName;
        }

        /**
         * This parse does not call super.parse, so only the keys read below are filled.
         */
        @Override
        protected void parse(final JSONObject json) {
            if (null == json) {
                return;
            }

            // Key spellings mix styles (poi_id, displayname, addressAll), so each must match the
            // server's name exactly or the field silently stays empty.
            this.poiId = json.optString("poi_id");
            this.displayName = json.optString("displayname");
            this.address = json.optString("address");
            this.addressAll = json.optString("addressAll");
            // Missing coordinates become NaN rather than zero, unlike the other numeric field.
            this.lat = json.optDouble("lat");
            this.lng = json.optDouble("lng");
            this.cityId = json.optInt("city_id");
            this.cityName = json.optString("city_name");
        }

    }
}
