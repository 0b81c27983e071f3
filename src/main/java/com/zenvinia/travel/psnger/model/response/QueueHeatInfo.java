/*
 * Parses a queue heat map into cells. QueueHeatInfo reads two flags and the "queue_info_list"
 * array, and each element becomes a HeatCell with polygon vertices, a center point, a color, a
 * transparency and an optional Bubble label. HeatLatLng holds one coordinate pair and is used both
 * for the vertices and for the center. Nested lists and objects are created only when their key
 * holds a JSON array or object, so queueHeatList, vertex, centerPoint and bubble stay null
 * otherwise.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueueHeatInfo extends BaseObject {

    public boolean refresh;
    public boolean isShow;
    public List<HeatCell> queueHeatList;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // optBoolean gives false for a missing or non-boolean value, so both flags default to off.
        refresh = jsonObject.optBoolean("refresh");
        isShow = jsonObject.optBoolean("is_show");
        JSONArray array = jsonObject.optJSONArray("queue_info_list");
        if (array != null) {
            HeatCell heatCell = new HeatCell();
            queueHeatList = new JsonUtil<HeatCell>().parseList(array, heatCell);
        }
    }


    public static class HeatCell extends BaseObject {
        public List<HeatLatLng> vertex;
        public HeatLatLng centerPoint;
        public String color;
        public double transparency;
        public Bubble bubble;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            JSONArray array = jsonObject.optJSONArray("vertex");
            if (array != null) {
                HeatLatLng LatLng = new HeatLatLng();
                vertex = new JsonUtil<HeatLatLng>().parseList(array,LatLng);
            }
            JSONObject pointJsonObject = jsonObject.optJSONObject("center_point");
            if (pointJsonObject != null) {
                centerPoint = new HeatLatLng();
                centerPoint.parse(pointJsonObject);
            }
            color = jsonObject.optString("color");
            // optDouble gives NaN, not 0, when "transparency" is missing or not numeric, so an
            // absent value shows up as NaN.
            transparency = jsonObject.optDouble("transparency");
            JSONObject bubbleObjcet = jsonObject.optJSONObject("bubble");
            if (bubbleObjcet != null) {
                bubble = new Bubble();
                bubble.parse(bubbleObjcet);
            }
        }
    }
    public static class HeatLatLng extends BaseObject {
        public double lat;
        public double lng;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            // Missing or non-numeric coordinates also become NaN through optDouble.
            lat = jsonObject.optDouble("lat");
            lng = jsonObject.optDouble("lng");
        }
    }
    public static class Bubble extends BaseObject {
        public String text;
        public String fontColor;
        public String backgroundColor;
        public double transparency;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            text = jsonObject.optString("text");
            fontColor = jsonObject.optString("font_color");
            backgroundColor = jsonObject.optString("background_color");
            // This transparency belongs to the bubble and is read separately from the enclosing
            // cell's own transparency.
            transparency = jsonObject.optDouble("transparency");
        }
    }

}
