/*
 * Parses a titled list of time slices, each holding a label and a string value, from the "title"
 * and "range" keys.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionalTimeData extends BaseObject {

    public String title;
    public List<TimeSlice> timeSliceList;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        title = jsonObject.optString("title");
        // The list is built whenever the "range" key exists. If its value is not an array,
        // optJSONArray gives null, and parseList receives that null.
        if (jsonObject.has("range")) {
            JSONArray array = jsonObject.optJSONArray("range");
            timeSliceList = new JsonUtil<TimeSlice>().parseList(array,new TimeSlice());
        }

    }

    public static class TimeSlice extends BaseObject {

        public String label;
        public String value;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            if (jsonObject == null) {
                return;
            }
            label = jsonObject.optString("label");
            value = jsonObject.optString("value");
        }
    }
}
