/*
 * Parses a queue-heat response into a show flag, a refresh flag and a list of heat cells. Each
 * cell is a polygon of lat/lng vertices with a center point, a fill color, a transparency and an
 * optional text bubble. Every parse override calls the base parse first, then reads its own keys
 * with opt getters, so missing keys yield defaults instead of exceptions. Nested objects and lists
 * are built only when their key holds an object or an array; otherwise the field is left
 * untouched.
 */
package com.didi.map.flow.scene.waitRsp.view.heatCell;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapQueueHeatInfo extends BaseObject {
    public boolean isShow;

    public List<HeatCell> queueHeatList;

    public boolean refresh;

    public static class Bubble extends BaseObject {
        public String backgroundColor;

        public String fontColor;

        public String text;

        public double transparency;

        @Override
        public void parse(JSONObject json) {
            super.parse(json);
            this.text = json.optString("text");
            this.fontColor = json.optString("font_color");
            this.backgroundColor = json.optString("background_color");
            // optDouble returns NaN when the key is missing or not numeric, so transparency can be
            // NaN.
            this.transparency = json.optDouble("transparency");
        }
    }

    public static class HeatCell extends BaseObject {
        public Bubble bubble;

        public HeatLatLng centerPoint;

        public String color;

        public double transparency;

        public List<HeatLatLng> vertex;

        @Override
        public void parse(JSONObject json) {
            super.parse(json);
            JSONArray vertexArray = json.optJSONArray("vertex");
            if (vertexArray != null) {
                this.vertex = new JsonUtil<HeatLatLng>().parseJSONArray(vertexArray, new HeatLatLng());
            }
            // When center_point is absent, centerPoint stays null on a fresh cell.
            JSONObject centerObject = json.optJSONObject("center_point");
            if (centerObject != null) {
                this.centerPoint = new HeatLatLng();
                this.centerPoint.parse(centerObject);
            }
            this.color = json.optString("color");
            this.transparency = json.optDouble("transparency");
            JSONObject bubbleObject = json.optJSONObject("bubble");
            if (bubbleObject != null) {
                this.bubble = new Bubble();
                this.bubble.parse(bubbleObject);
            }
        }
    }

    public static class HeatLatLng extends BaseObject {
        public double lat;

        public double lng;

        @Override
        public void parse(JSONObject json) {
            super.parse(json);
            this.lat = json.optDouble("lat");
            this.lng = json.optDouble("lng");
        }
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // optBoolean defaults to false when a key is missing.
        this.refresh = json.optBoolean("refresh");
        this.isShow = json.optBoolean("is_show");
        JSONArray queueArray = json.optJSONArray("queue_info_list");
        // Without queue_info_list, queueHeatList stays null, or keeps an earlier value if parse is
        // called again on the same object.
        if (queueArray != null) {
            this.queueHeatList = new JsonUtil<HeatCell>().parseJSONArray(queueArray, new HeatCell());
        }
    }
}
