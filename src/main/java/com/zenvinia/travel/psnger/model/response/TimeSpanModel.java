/*
 * Models a time picker tree. TimeSpanModel holds a list of TimeSpanInfo spans; each span holds
 * TimeRange options and per-hour TimeMinute entries, and each hour holds MinuteInfo choices. Every
 * level reads its own JSON object and hands nested arrays to JsonUtil.parseList with a fresh
 * instance of the item type. TimeRange, TimeMinute and MinuteInfo override equals, so List lookups
 * such as indexOf or contains match entries by a key field rather than by identity.
 */
package com.zenvinia.travel.psnger.model.response;

import android.text.TextUtils;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeSpanModel extends BaseObject {

    public boolean isInterrupt;
    public String hintTitle;
    public String dialogTitle;
    public String dialogSubTitle;
    public List<TimeSpanInfo> timeSpanList;

    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        if (jSONObject == null) {
            return;
        }

        // Only an is_interrupt of exactly 1 sets the flag; 0, 2 or a missing key all give false.
        this.isInterrupt = jSONObject.optInt("is_interrupt") == 1;
        // hintTitle comes from the plain "title" key.
        this.hintTitle = jSONObject.optString("title");
        this.dialogTitle = jSONObject.optString("dialog_title");
        this.dialogSubTitle = jSONObject.optString("dialog_sub_title");

        // Set to an empty list first, so timeSpanList is not null when "time_span" is missing or
        // not an array; a parsed array then replaces it.
        timeSpanList = new ArrayList<>();
        if (jSONObject.has("time_span")) {
            JSONArray optJSONArray = jSONObject.optJSONArray("time_span");
            if (optJSONArray != null) {
                TimeSpanInfo timeSpanInfo = new TimeSpanInfo();
                timeSpanList = new JsonUtil<TimeSpanInfo>().parseList(optJSONArray, timeSpanInfo);
            }
        }
    }

    public static class TimeSpanInfo extends BaseObject {
        public String title;
        public List<TimeRange> timeRangeList; // Range
        public List<TimeMinute> timeMinuteList; // Time

        @Override
        protected void parse(JSONObject jSONObject) {
            super.parse(jSONObject);
            if (jSONObject == null) {
                return;
            }

            title = jSONObject.optString("title");
            // timeRangeList and timeMinuteList are left null when their key is missing or not an
            // array, unlike the outer timeSpanList.
            if (jSONObject.has("range")) {
                JSONArray optJSONArray = jSONObject.optJSONArray("range");
                if (optJSONArray != null) {
                    TimeRange timeRange = new TimeRange();
                    timeRangeList = new JsonUtil<TimeRange>().parseList(optJSONArray, timeRange);
                }
            }

            if (jSONObject.has("time")) {
                JSONArray optJSONArray = jSONObject.optJSONArray("time");
                if (optJSONArray != null) {
                    TimeMinute timeMinute = new TimeMinute();
                    timeMinuteList = new JsonUtil<TimeMinute>().parseList(optJSONArray, timeMinute);
                }
            }
        }
    }

    public static class TimeRange extends BaseObject {

        public String label;
        public String value;
        public double price;
        public String priceDesc;

        @Override
        protected void parse(JSONObject jSONObject) {
            super.parse(jSONObject);
            if (jSONObject == null) {
                return;
            }
            label = jSONObject.optString("label");
            value = jSONObject.optString("value");
            // optDouble gives NaN, not 0, when "price" is missing or not numeric.
            price = jSONObject.optDouble("price");
            priceDesc = jSONObject.optString("price_desc");
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof TimeRange) {
                TimeRange timeRange = (TimeRange) obj;
                return TextUtils.equals(timeRange.value, value);
            }

            return super.equals(obj);
        }
    }

    /**
     * Declares no methods; MinuteInfo is the only type in this file that implements it.
     */
    public interface ValueItem {
    }

    public static class TimeMinute extends BaseObject {

        public int hour;
        public String text;
        public String hint;

        public List<MinuteInfo> minuteList;

        @Override
        protected void parse(JSONObject jSONObject) {
            super.parse(jSONObject);
            if (jSONObject == null) {
                return;
            }
            text = jSONObject.optString("text");
            // hint is read from the "desc" key.
            hint = jSONObject.optString("desc");
            hour = jSONObject.optInt("hour");

            if (jSONObject.has("minute_list")) {
                JSONArray optJSONArray = jSONObject.optJSONArray("minute_list");
                if (optJSONArray != null) {
                    MinuteInfo minuteInfo = new MinuteInfo();
                    minuteList = new JsonUtil<MinuteInfo>().parseList(optJSONArray, minuteInfo);
                }
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof TimeMinute) {
                TimeMinute timeMinute = (TimeMinute) obj;
                return timeMinute.hour == hour;
            }

            return super.equals(obj);
        }
    }

    public static class MinuteInfo extends BaseObject implements ValueItem {

        public int minute;
        public String value;

        public String nowValue;
        public boolean defaultSelected;

        public String checkboxText;
        public String buttonText;
        public String buttonNowText;

        @Override
        protected void parse(JSONObject jSONObject) {
            super.parse(jSONObject);
            if (jSONObject == null) {
                return;
            }

            minute = jSONObject.optInt("minute");
            value = jSONObject.optString("value");
            nowValue = jSONObject.optString("value_now");
            // optBoolean gives false when "default_selected" is missing.
            defaultSelected = jSONObject.optBoolean("default_selected");
            checkboxText = jSONObject.optString("checkbox_text");
            buttonText = jSONObject.optString("button_text");
            buttonNowText = jSONObject.optString("button_text_now");
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof MinuteInfo) {
                MinuteInfo minuteInfo = (MinuteInfo) obj;
                return TextUtils.equals(minuteInfo.value, value) ||
                        TextUtils.equals(minuteInfo.nowValue, value);
            }

            return super.equals(obj);
        }

        public String getText() {
            return null;
        }

        public String getValue() {
            return null;
        }
    }
}
