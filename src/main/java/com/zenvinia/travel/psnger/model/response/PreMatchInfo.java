/*
 * Parses a pre-match reply: errno and errmsg come from the top level, and match_success and an
 * optional confirm popup come from the nested data object. Parsing stops at the first missing
 * level, so later fields keep their defaults.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PreMatchInfo extends BaseObject {

    public int errno;
    public String errmsg;

    public int matchSuccess;
    public ConfirmPopup confirmPopup;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }

        errno = jsonObject.optInt("errno");
        errmsg = jsonObject.optString("errmsg");

        JSONObject dataObj = jsonObject.optJSONObject("data");
        // Without a data object, matchSuccess stays 0 and confirmPopup stays null, while errno and
        // errmsg are already set.
        if (dataObj == null) {
            return;
        }

        matchSuccess = dataObj.optInt("match_success");

        JSONObject popupJson = dataObj.optJSONObject("confirm_popup");
        // confirmPopup is created only when confirm_popup is an object, so readers must null-check
        // it.
        if (popupJson == null) {
            return;
        }
        confirmPopup = new ConfirmPopup();
        confirmPopup.parse(popupJson);
    }

    /**
     * Holds two sets of texts: title, subTitle and buttonText, plus time-out versions of them.
     * limitedTime is read as an int and is 0 when absent.
     */
    public static class ConfirmPopup extends BaseObject {

        public String title;
        public String subTitle;
        public String tips;
        public int limitedTime;
        public String buttonText;

        public String timeOutTitle;
        public String timeOutSubTitle;
        public String timeOutButtonText;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);

            title = jsonObject.optString("title");
            subTitle = jsonObject.optString("sub_title");
            tips = jsonObject.optString("tips");
            limitedTime = jsonObject.optInt("limited_time");
            buttonText = jsonObject.optString("button_text");
            timeOutTitle = jsonObject.optString("time_out_title");
            timeOutSubTitle = jsonObject.optString("time_out_sub_title");
            timeOutButtonText = jsonObject.optString("time_out_button_text");
        }
    }
}
