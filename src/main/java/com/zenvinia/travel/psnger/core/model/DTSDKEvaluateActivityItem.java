/*
 * Parses one five-star evaluation activity entry from a JSON object into public fields. Icon, text
 * and status each prefer a primary key and fall back to a "bonus_" key only when the primary key
 * is absent. Share data is handed to DTSDKShareDataModel, and the three tracking URL arrays are
 * copied into string arrays. A null object leaves every field unchanged after the base parse.
 */
package com.zenvinia.travel.psnger.core.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 五星评价实体类
 */
public class DTSDKEvaluateActivityItem extends BaseObject {


    public String activityId; // ID of five star evaluation activity
    public boolean isShow;
    public boolean autoPop; // A value of 1 means automatic pop-up pages
    public boolean isCommercialAd;
    public String iconUrl;
    public String iconOptional;
    public String title; // The text of the first line of five star evaluation activities
    public int status; // status of five star evaluation
    public String popUrl; // The web url for pop-up pages
    /**
     * Stays null unless the JSON has a share_data key.
     */
    public DTSDKShareDataModel shareDataModel;
    public int hotType;
    public String hotText;
    public String logData;
    public int actionType;
    public String toastNotify;
    public String[] impTracks; // imp tracks
    public String[] clickTracks; // click tracks
    public String[] closeTracks;

    @Override
    public void parse(JSONObject jsonObj) {
        super.parse(jsonObj);
        if (jsonObj == null) {
            return;
        }
        this.activityId = jsonObj.optString("activity_id");
        // Both flags are true only for the integer 1. A missing key reads as 0, so the flag is
        // false.
        this.autoPop = jsonObj.optInt("auto_pop") == 1;
        this.isShow = jsonObj.optInt("is_show") == 1;
        // has() picks the branch, so a primary key that is present but empty still wins over
        // bonus_icon. The same rule applies to text and status below.
        if (jsonObj.has("icon")) {
            this.iconUrl = jsonObj.optString("icon");
        } else {
            this.iconUrl = jsonObj.optString("bonus_icon");
        }
        if (jsonObj.has("text")) {
            this.title = jsonObj.optString("text");
        } else {
            this.title = jsonObj.optString("bonus_text");
        }
        if (jsonObj.has("status")) {
            this.status = jsonObj.optInt("status");
        } else {
            this.status = jsonObj.optInt("bonus_status");
        }

        this.popUrl = jsonObj.optString("pop_url");
        this.actionType = jsonObj.optInt("action_type");
        this.toastNotify = jsonObj.optString("toast_notice");
        this.hotType = jsonObj.optInt("hottype");
        this.hotText = jsonObj.optString("hottext");
        this.logData = jsonObj.optString("log_data");
        this.iconOptional = jsonObj.optString("icon_optional");
        // The model is created whenever the key exists. If the value is not a JSON object,
        // optJSONObject returns null and that null is what parse receives.
        if (jsonObj.has("share_data")) {
            JSONObject data = jsonObj.optJSONObject("share_data");
            shareDataModel = new DTSDKShareDataModel();
            shareDataModel.parse(data);
        }
        // A track array field is set only when the JSON array exists and is non-empty. Otherwise
        // the field keeps its previous value, which is null for a new object. For example,
        // ["a","b"] gives a two-element String array.
        JSONArray impTrackArray = jsonObj.optJSONArray("imp_tracks");
        if (impTrackArray != null && impTrackArray.length() > 0) {
            int size = impTrackArray.length();
            String[] tracks = new String[size];
            for (int i = 0; i < size; i++) {
                tracks[i] = impTrackArray.optString(i);
            }
            this.impTracks = tracks;
        }

        JSONArray clickTrackArr = jsonObj.optJSONArray("click_tracks");
        if (clickTrackArr != null && clickTrackArr.length() > 0) {
            int size = clickTrackArr.length();
            String[] tracks = new String[size];
            for (int i = 0; i < size; i++) {
                tracks[i] = clickTrackArr.optString(i);
            }
            this.clickTracks = tracks;
        }

        JSONArray closeTrackArr = jsonObj.optJSONArray("close_tracks");
        if (closeTrackArr != null && closeTrackArr.length() > 0) {
            int size = closeTrackArr.length();
            String[] tracks = new String[size];
            for (int i = 0; i < size; i++) {
                tracks[i] = closeTrackArr.optString(i);
            }
            this.closeTracks = tracks;
        }
        // optBoolean also accepts the string "true"; a missing key gives false.
        this.isCommercialAd = jsonObj.optBoolean("is_commercial_ad");
    }

}
