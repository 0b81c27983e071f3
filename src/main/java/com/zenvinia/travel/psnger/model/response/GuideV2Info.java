/*
 * Turns a guide response JSON object into a tree of models with public fields. GuideV2Info.parse
 * reads the top-level values and hands guide_list to JsonUtil.parseList to get GuideV2Item
 * entries. Each item's parse then builds its TagInfo, ExtraInfo and estimate model, and ExtraInfo
 * builds its SeatNum and Tip lists and its WhatIsThis and AlertInfo blocks. Every parse here calls
 * super.parse on the same object first and then uses the org.json opt getters, so an absent string
 * key gives an empty string and an absent int key gives 0. Nested objects and lists are assigned
 * only when their JSON is present, so otherwise they keep their default null.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideV2Info extends BaseObject {
    public String title;
    public int refreshGuideList;
    public int styleType;
    public List<GuideV2Item> guideList;

    @Override
    public void parse(JSONObject jo) {
        super.parse(jo);
        // title becomes an empty string, not null, when the title key is absent, because optString
        // falls back to empty.
        title = jo.optString("title");
        refreshGuideList = jo.optInt("refresh_guide_list");
        styleType = jo.optInt("style_type");
        // A missing or non-array guide_list leaves guideList null rather than an empty list, so
        // readers must null-check it; an empty array is still passed to parseList.
        JSONArray guideItems = jo.optJSONArray("guide_list");
        if (guideItems != null) {
            // One fresh GuideV2Item goes to parseList together with the array, and the list that
            // parseList returns is what gets stored.
            GuideV2Item guideV2Item = new GuideV2Item();
            guideList = new JsonUtil<GuideV2Item>().parseList(guideItems, guideV2Item);
        }
    }

    /**
     * One entry of guide_list: display texts, button styling and flags, a wait time, a rank, and
     * optional nested tag, extra and estimate models.
     */
    public static class GuideV2Item extends BaseObject{
        public int type;
        public String title;
        public String subscriptTitle;
        public String subTitle;
        public List<String> backgroundList;
        public String buttonText;
        public String button_background_color;
        public String button_font_color;
        public int buttonDisabled;
        public String waitTime;
        public TagInfo tagInfo;
        public ExtraInfo extraInfo;
        public int recommendRank;
        public String otherInfo;
        public AnycarEstimatePriceModel anycarEstimatePriceModel;
        public String subIconUrl;

        @Override
        protected void parse(JSONObject jo) {
            super.parse(jo);
            type = jo.optInt("type");
            title = jo.optString("title");
            subscriptTitle = jo.optString("title_subscript");
            subTitle = jo.optString("sub_title");
            // The has check alone is not enough: a key holding a non-array value passes has, but
            // optJSONArray then returns null and backgroundList stays null. Elements are read in
            // order with optString(i), so the list keeps the array's length and order.
            if(jo.has("background_list")){
                JSONArray backgrounds = jo.optJSONArray("background_list");
                if(backgrounds != null){
                    backgroundList = new ArrayList<>();
                    for (int i = 0; i < backgrounds.length(); i++) {
                        backgroundList.add(backgrounds.optString(i));
                    }
                }
            }
            buttonText = jo.optString("button_text");
            button_background_color = jo.optString("button_background_color");
            button_font_color = jo.optString("button_font_color");
            buttonDisabled = jo.optInt("button_disabled");
            waitTime = jo.optString("wait_time");
            // tag_info and extra_info are parsed only when they are JSON objects; otherwise
            // tagInfo and extraInfo stay null.
            JSONObject ti = jo.optJSONObject("tag_info");
            if (ti != null) {
                tagInfo = new TagInfo();
                tagInfo.parse(ti);
            }
            JSONObject ei = jo.optJSONObject("extra_info");
            if (ei != null) {
                extraInfo = new ExtraInfo();
                extraInfo.parse(ei);
            }
            recommendRank = jo.optInt("recommend_rank");
            otherInfo = jo.optString("other_info");

            // Unlike the null-checked nested objects above, this model is created as soon as the
            // estimate_info key exists. It is built with false passed to its constructor and then
            // given the result of optJSONObject.
            if (jo.has("estimate_info")) {
                JSONObject estimateJson = jo.optJSONObject("estimate_info");
                anycarEstimatePriceModel = new AnycarEstimatePriceModel(false);
                anycarEstimatePriceModel.parse(estimateJson);
            }

            subIconUrl = jo.optString("sub_icon");
        }

    }

    /**
     * Tag label for an item; both texts are empty strings when their keys are absent.
     */
    public static class TagInfo extends BaseObject {
        public String tagText;
        public String tagBackground;

        @Override
        protected void parse(JSONObject jo) {
            super.parse(jo);
            tagText = jo.optString("tag_text");
            tagBackground = jo.optString("tag_background");
        }
    }

    /**
     * Extra settings read per item from extra_info: confirm texts, currency and tip limits, tip
     * and seat choices, a group title, and optional explanation and alert blocks.
     */
    public static class ExtraInfo extends BaseObject {
        public int version;
        public List<Tip> tipList;
        public String showUrl;
        public String confirmTitle;
        public String confirmSubTitle;
        public String confirmSubTitle2;
        public List<SeatNum> seatNums;
        public String distance;
        public String confirmButtonTitle;
        public String confirmButtonTextGary;
        public String currencySymbol;
        public String otherAmountText;
        public String maxTipLimitToast;
        public String minTipLimitToast;
        public String confirmTips;
        public int minTip;
        public int maxTip;
        public String groupTitle;
        public String multiRequireProduct;
        public WhatIsThis whatIsThis;
        public AlertInfo alertInfo;

        @Override
        protected void parse(JSONObject jo) {
            super.parse(jo);
            showUrl = jo.optString("show_url");
            confirmTitle = jo.optString("confirm_title");
            confirmSubTitle = jo.optString("confirm_sub_title");
            confirmSubTitle2 = jo.optString("confirm_sub_title_2");
            confirmButtonTitle = jo.optString("confirm_button_title");
            confirmButtonTextGary = jo.optString("confirm_button_title_gray");
            otherAmountText = jo.optString("other_amount_text");
            currencySymbol = jo.optString("currency_symbol");
            maxTipLimitToast = jo.optString("max_tip_limit_toast");
            minTipLimitToast = jo.optString("min_tip_limit_toast");
            confirmTips = jo.optString("confirm_tips");
            // Both limits become 0 when absent, and nothing here checks that minTip does not
            // exceed maxTip.
            minTip = jo.optInt("min_tip");
            maxTip = jo.optInt("max_tip");
            // seat_nums and tip_list each become a list through JsonUtil.parseList, which gets one
            // fresh template instance. Either list stays null when its key is missing or is not an
            // array.
            JSONArray sn = jo.optJSONArray("seat_nums");
            multiRequireProduct = jo.optString("multi_require_product");
            if (sn != null) {
                SeatNum seatNum = new SeatNum();
                seatNums = new JsonUtil<SeatNum>().parseList(sn, seatNum);
            }

            JSONArray tl = jo.optJSONArray("tip_list");
            if (tl != null) {
                Tip tip = new Tip();
                tipList = new JsonUtil<Tip>().parseList(tl, tip);
            }
            distance = jo.optString("distance");
            version = jo.optInt("version");
            groupTitle = jo.optString("group_title");
            {
                JSONObject json = jo.optJSONObject("what_is_this");
                if (json != null) {
                    whatIsThis = new WhatIsThis();
                    whatIsThis.parse(json);
                }
            }
            {
                JSONObject json = jo.optJSONObject("alert_info");
                if (json != null) {
                    alertInfo = new AlertInfo();
                    alertInfo.parse(json);
                }
            }
        }
    }

    /**
     * Explanation popup content read as five strings; carshareAttrs keeps the raw carshare_attrs
     * string and is not parsed further.
     */
    public static final class WhatIsThis extends BaseObject {
        public String icon;
        public String button;
        public String title;
        public String content;
        public String carshareAttrs;

        @Override
        protected final void parse(JSONObject jo) {
            super.parse(jo);
            title = jo.optString("title");
            content = jo.optString("content");
            button = jo.optString("button");
            icon = jo.optString("icon");
            carshareAttrs = jo.optString("carshare_attrs");
        }
    }

    public static final class AlertInfo extends BaseObject {
        public String title;
        public String content;
        public String button;
        public String tips;
        public String icon;

        @Override
        protected final void parse(JSONObject jo) {
            super.parse(jo);
            title = jo.optString("title");
            content = jo.optString("content");
            button = jo.optString("button");
            tips = jo.optString("tips");
            icon = jo.optString("icon");
        }
    }

    /**
     * One tip choice: a numeric value read with optInt (0 when absent) and its display text.
     */
    public static final class Tip extends BaseObject {
        public int value;
        public String text;

        @Override
        protected final void parse(JSONObject jo) {
            super.parse(jo);
            value = jo.optInt("value");
            text = jo.optString("text");
        }
    }

    /**
     * num is read from the num key, but title is read from the text key, not from a title key.
     */
    public static final class SeatNum extends BaseObject {
        public int num;
        public String title;

        @Override
        protected final void parse(JSONObject jo) {
            super.parse(jo);
            num = jo.optInt("num");
            title = jo.optString("text");
        }
    }

    /**
     * When jo is null, the method returns before reading any key, so businessId, requireLevel and
     * comboType keep their defaults. super.parse still receives the null first.
     */
    public static class RequireProductItem extends BaseObject {
        public int businessId;
        public int requireLevel;
        public int comboType;

        @Override
        protected void parse(JSONObject jo) {
            super.parse(jo);
            if (jo == null) {
                return;
            }
            businessId = jo.optInt("business_id");
            requireLevel = jo.optInt("require_level");
            comboType = jo.optInt("combo_type");
        }
    }
}
