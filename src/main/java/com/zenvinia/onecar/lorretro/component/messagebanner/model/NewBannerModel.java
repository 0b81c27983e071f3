/*
 * Parses the banner response into two parts: a trip card (TravelInfo) and a list of awareness
 * cards (PerceptionInfo). The top-level parse reads the "data" object and hands each card's JSON
 * to its own parse method. Either part stays null when its key is missing. Missing strings
 * generally become "" and missing numbers become 0, through the org.json opt getters.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewBannerModel extends BaseObject {
    /**
     * Set only when data.travel_card is an object; otherwise null.
     */
    public TravelInfo travelInfo;

    /**
     * Set only when data.awareness_card is present and is an array; otherwise null.
     */
    public List<PerceptionInfo> perceptionInfoList;

    /**
     * Trip card fields, read from the travel_card object under their JSON key names. Some JSON
     * keys differ from the field names, such as rightIcon, background and showTime.
     */
    public static class TravelInfo extends BaseObject {
        public String title;
        public String subTitle;
        public List<String> subTitleList;
        public String rightIconUrl;
        public String backgroundUrl;
        public String clickUrl;
        public int nextRequestTime; // delay before the next request (s)
        public boolean isNeedReplaceTitle;
        /** Wait / late texts and times of the pick-up (same keys as the order detail's late_control_data); null when absent. */
        public DTSDKOrderDetail.LateControlData lateControlData;
        /** Lines under the title (text and the page a line opens); null when absent. */
        public List<KFTravelSubInfo> subInfoList;
        /** Icon shown at the top of the trip message; "" when absent. */
        public String topIcon;

        @Override
        protected void parse(JSONObject jSONObject) {
            super.parse(jSONObject);
            // A null object leaves every field at its default (null, 0 or false).
            if (jSONObject == null) {
                return;
            }
            // optString returns "" for a missing key, so title and subTitle are never null after a
            // non-null parse.
            title = jSONObject.optString("title");
            subTitle = jSONObject.optString("subTitle");
            JSONArray subTitleArray = jSONObject.optJSONArray("subTitleList");
            if (subTitleArray != null) {
                // Left null when the key is absent or not an array.
                subTitleList = JsonUtil.parseStringList(subTitleArray);
            }
            rightIconUrl = jSONObject.optString("rightIcon");
            backgroundUrl = jSONObject.optString("background");
            clickUrl = jSONObject.optString("clickUrl");
            // A missing or non-numeric showTime gives 0. The presenter only schedules a refresh
            // for values above 0.
            nextRequestTime = jSONObject.optInt("showTime");
            // Only the number 1 sets the flag; a missing key, 0 or any other value gives false.
            isNeedReplaceTitle = jSONObject.optInt("need_replace_title") == 1;
            JSONObject late = jSONObject.optJSONObject("late_control_data");
            if (late != null) {
                lateControlData = new DTSDKOrderDetail.LateControlData();
                // The three times default to 0 when their keys are missing.
                lateControlData.currentTime = late.optLong("current_time");
                lateControlData.passengerLateTime = late.optLong("passenger_late_time");
                lateControlData.diffTime = late.optLong("diff_time");
                // A null fallback is passed here, so missing texts stay null rather than becoming
                // "".
                lateControlData.driverArriveText = late.optString("driver_arrive_text", null);
                lateControlData.passengerLateText = late.optString("passenger_late_text", null);
            }
            JSONArray subInfoArray = jSONObject.optJSONArray("subInfoList");
            if (subInfoArray != null) {
                subInfoList = new ArrayList<>();
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array. An empty array gives an empty list, not null.
                for (int i = 0; i < subInfoArray.length(); i++) {
                    JSONObject item = subInfoArray.optJSONObject(i);
                    if (item != null) {
                        // A missing text or url becomes "".
                        subInfoList.add(new KFTravelSubInfo(item.optString("text"), item.optString("url")));
                    }
                }
            }
            topIcon = jSONObject.optString("topIcon");
        }
    }

    /** One line under the trip message title: its text and, when tappable, the page it opens. */
    public static class KFTravelSubInfo implements java.io.Serializable {
        public String text;
        public String url;

        public KFTravelSubInfo() {
        }

        public KFTravelSubInfo(String text, String url) {
            this.text = text;
            this.url = url;
        }
    }

    /**
     * One awareness card. Its carouselTime key is stored as showDuration.
     */
    public static class PerceptionInfo extends BaseObject {
        public String leftIconUrl;
        public String content;
        public String backgroundUrl;
        public String clickUrl;
        public String rightIconUrl;
        public String textColor;
        public String highLightTextColor;
        public int showDuration;

        @Override
        protected void parse(JSONObject jsonObject) {
            // The caller must pass a non-null object. Unlike TravelInfo.parse, there is no null
            // guard before the reads.
            super.parse(jsonObject);
            leftIconUrl = jsonObject.optString("leftIcon");
            content = jsonObject.optString("content");
            backgroundUrl = jsonObject.optString("background");
            clickUrl = jsonObject.optString("clickUrl");
            rightIconUrl = jsonObject.optString("rightIcon");
            textColor = jsonObject.optString("textColor");
            highLightTextColor = jsonObject.optString("highLightTextColor");
            showDuration = jsonObject.optInt("carouselTime");
        }
    }

    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        if (jSONObject == null) {
            return;
        }
        // A response without a "data" object leaves both travelInfo and perceptionInfoList null.
        JSONObject jSONObjectData = jSONObject.optJSONObject("data");
        if (jSONObjectData == null) {
            return;
        }
        JSONObject jSONObjectTravel = jSONObjectData.optJSONObject("travel_card");
        if (jSONObjectTravel != null) {
            travelInfo = new TravelInfo();
            travelInfo.parse(jSONObjectTravel);
        }
        // If the key exists but is not an array, optJSONArray gives null and the list stays null.
        if (jSONObjectData.has("awareness_card")) {
            JSONArray jSONArrayPerception = jSONObjectData.optJSONArray("awareness_card");
            if(jSONArrayPerception != null){
                // A fresh PerceptionInfo is handed to JsonUtil.parseList together with the array,
                // which produces the list.
                PerceptionInfo perceptionInfo = new PerceptionInfo();
                perceptionInfoList = new JsonUtil<PerceptionInfo>().parseList(jSONArrayPerception, perceptionInfo);
            }
        }
    }
}
