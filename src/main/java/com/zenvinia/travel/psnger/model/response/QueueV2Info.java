/*
 * Maps a queue status response. Title, colors, rank, wait time, style type and pull flag come from
 * top-level keys. The optional "cancel_info" and "member_style" objects become CancelInfo and
 * MemberStyle only when present. String lists such as backgroundList and bgColorList are copied
 * element by element from JSON arrays.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueueV2Info extends BaseObject {

    public String title;
    public String subTitle;
    public String icon;
    public String fontColor;
    public List<String> backgroundList;

    public String rank;
    public String waitTime;
    public int styleType;
    public CancelInfo cancelInfo;
    public int pullFlag;

    public MemberStyle memberStyle;

    public int guideCount;
    public int hasGuideInfo;
    public boolean isContainAnycarGuide;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        title = jsonObject.optString("title");
        subTitle = jsonObject.optString("sub_title");
        icon = jsonObject.optString("icon");
        fontColor = jsonObject.optString("font_color");
        // backgroundList is created only when the key exists and holds an array, so it stays null
        // rather than empty otherwise; an empty array gives an empty list.
        if (jsonObject.has("background_list")) {
            JSONArray array = jsonObject.optJSONArray("background_list");
            if (array != null) {
                backgroundList = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    // optString turns each element into text, so a numeric entry such as 5 is
                    // stored as "5".
                    backgroundList.add(array.optString(i));
                }
            }
        }
        // rank and wait_time are kept as strings rather than numbers; a missing key gives "".
        rank = jsonObject.optString("rank");
        waitTime = jsonObject.optString("wait_time");
        // optInt gives 0 when "style_type" is missing, and the same holds for "pull_flag" below,
        // so 0 is the default for both.
        styleType = jsonObject.optInt("style_type");
        JSONObject cancelInfoObj = jsonObject.optJSONObject("cancel_info");
        if (cancelInfoObj != null) {
            cancelInfo = new CancelInfo();
            cancelInfo.parse(cancelInfoObj);
        }

        JSONObject memberJson = jsonObject.optJSONObject("member_style");
        if (memberJson != null) {
            memberStyle = new MemberStyle();
            memberStyle.parse(memberJson);
        }

        pullFlag = jsonObject.optInt("pull_flag");
    }


    /**
     * Texts for a cancel confirmation: a title, a body and two button labels, each "" when its key
     * is absent.
     */
    public static class CancelInfo extends BaseObject {
        public String cancelTitle;
        public String cancelText;
        public String cancelButtonTitle;
        public String confirmButtonTitle;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            cancelTitle = jsonObject.optString("cancel_title");
            cancelText = jsonObject.optString("cancel_text");
            cancelButtonTitle = jsonObject.optString("cancel_button_title");
            confirmButtonTitle = jsonObject.optString("confirm_button_title");
        }
    }

    public static class MemberStyle extends BaseObject {
        public String icon;
        public String title;
        public String fontColor;
        public String bgImageUrl;
        public List<String> bgColorList;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            icon = jsonObject.optString("icon");
            title = jsonObject.optString("title");
            fontColor = jsonObject.optString("font_color");
            // bgImageUrl is read from the "bg_image" key, not from a key that matches the field
            // name.
            bgImageUrl = jsonObject.optString("bg_image");
            // bgColorList follows the same rule as backgroundList: it is null unless
            // "bg_color_list" holds an array.
            if (jsonObject.has("bg_color_list")) {
                JSONArray array = jsonObject.optJSONArray("bg_color_list");
                if (array != null) {
                    bgColorList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        bgColorList.add(array.optString(i));
                    }
                }
            }
        }
    }

}
