/*
 * Parses a broadcast-time setting: a type, a title, a sub title and a list of TimeItem choices.
 * Each choice holds a start time with its item text and its selected text.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BroadcastTypeData extends BaseObject {
    public String subTitle;
    public List<TimeItem> timeItems;
    public String title;
    public int type;

    public static class TimeItem extends BaseObject {
        public String selectText;
        public String text;
        public int time;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            // time is read as an int from "start_broadcast_time"; a missing key gives 0.
            this.time = json.optInt("start_broadcast_time");
            this.text = json.optString("item_text");
            this.selectText = json.optString("select_text");
        }
    }

    @Override
    protected void parse(JSONObject json) {
        JSONArray timeArray;
        super.parse(json);
        this.type = json.optInt("start_broadcast_time_type");
        this.title = json.optString("title");
        this.subTitle = json.optString("sub_title");
        // timeItems is built only when the key exists and holds an array; otherwise it stays null.
        if (json.has("start_broadcast_time_list") && (timeArray = json.optJSONArray("start_broadcast_time_list")) != null) {
            this.timeItems = new JsonUtil<TimeItem>().parseList(timeArray, new TimeItem());
        }
    }
}
