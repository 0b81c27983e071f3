/*
 * Turns a response whose "data" key holds an array into a list of ActivityRes entries, one per
 * array element. The outer parse runs the base parse first. Only if "data" is present and is a
 * JSON array does it fill activityResList, through JsonUtil.parseList with a fresh ActivityRes
 * instance. Each ActivityRes copies its flat text and number fields, then copies the impression,
 * click and close track arrays into String arrays.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityResConfig extends BaseObject {

    /**
     * Stays null unless the response carries a "data" value that is a JSON array.
     */
    public List<ActivityRes> activityResList;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json.has("data")) {
            JSONArray dataArray = json.optJSONArray("data");
            if (dataArray != null) {
                this.activityResList = new ArrayList();
                this.activityResList = new JsonUtil<ActivityRes>().parseList(dataArray, new ActivityRes());
            }
        }
    }

    public static class ActivityRes extends BaseObject {
        /**
         * Possible values of btnType. parse copies "btnType" as sent and does not check it against
         * these values.
         */
        public static final int BTN_TYPE_STRONG_GUIDANCE = 1;
        public static final int BTN_TYPE_WEAK_GUIDANCE = 0;
        /**
         * Names for values of the type field. parse stores the raw "type" string without comparing
         * it to these.
         */
        public static final String type_has_title = "hasTitle";
        public static final String type_no_title = "noTitle";
        public String T;
        public int activityId;
        public String btnTitle;
        public int btnType;
        public String[] clickTracks;
        public String[] closeTracks;
        public String icon;
        public String[] impTracks;
        public boolean isCommercialAd;
        /**
         * Starts true on every instance and parse never changes it, so every parsed entry keeps it
         * true.
         */
        public boolean isFromActivityRes = true;
        public String link;
        public int muiltSize;
        public String textContent;
        public String title;
        public String type;
        public String logData;

        @Override
        public void parse(JSONObject json) {
            super.parse(json);
            if (json != null) {
                this.activityId = json.optInt("activity_id");
                this.muiltSize = json.optInt("muilt_size");
                this.T = json.optString("T");
                this.icon = json.optString("icon");
                this.textContent = json.optString("textContent");
                this.link = json.optString("link");
                this.btnTitle = json.optString("btnTitle");
                this.btnType = json.optInt("btnType");
                this.type = json.optString("type");
                this.title = json.optString("title");
                this.logData = json.optString("log_data");
                // Each track array is kept only when it is present and non-empty. A missing or
                // empty array leaves impTracks, clickTracks or closeTracks null, so callers must
                // null-check them rather than test for zero length.
                JSONArray impArray = json.optJSONArray("imp_tracks");
                if (impArray != null && impArray.length() > 0) {
                    this.impTracks = new String[impArray.length()];
                    for (int i = 0; i < this.impTracks.length; i++) {
                        // optString turns a non-string element into its text form, so a numeric
                        // element is stored as its digits.
                        this.impTracks[i] = impArray.optString(i);
                    }
                }
                JSONArray clickArray = json.optJSONArray("click_tracks");
                if (clickArray != null && clickArray.length() > 0) {
                    this.clickTracks = new String[clickArray.length()];
                    for (int i2 = 0; i2 < this.clickTracks.length; i2++) {
                        this.clickTracks[i2] = clickArray.optString(i2);
                    }
                }
                JSONArray closeArray = json.optJSONArray("close_tracks");
                if (closeArray != null && closeArray.length() > 0) {
                    this.closeTracks = new String[closeArray.length()];
                    for (int i3 = 0; i3 < this.closeTracks.length; i3++) {
                        this.closeTracks[i3] = closeArray.optString(i3);
                    }
                }
                // A missing "is_commercial_ad" key leaves this false.
                this.isCommercialAd = json.optBoolean("is_commercial_ad");
            }
        }
    }
}
