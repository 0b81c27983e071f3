/*
 * Parses a diversion guide response by descending from the top object into data.cancel_info and
 * building a TipsInfo from it. TipsInfo in turn reads banner, title, fee and animation texts plus
 * an optional barrage. A missing level at any point leaves tipsInfo null.
 */
package com.zenvinia.travel.psnger.model.response.wait;

import androidx.annotation.Nullable;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class DiversionGuide extends BaseObject {
    public TipsInfo tipsInfo;

    @Override
    protected void parse(JSONObject obj) {
        if (obj == null) {
            return;
        }
        // The tips sit two levels down; if data or cancel_info is absent or not an object, parse
        // returns with tipsInfo unchanged.
        JSONObject dataObj = obj.optJSONObject("data");
        if (dataObj == null) {
            return;
        }
        JSONObject tipsInfoObj = dataObj.optJSONObject("cancel_info");
        if (tipsInfoObj != null) {
            tipsInfo = new TipsInfo();
            tipsInfo.parse(tipsInfoObj);
        }
    }

    public static class TipsInfo extends BaseObject {
        public String imgBanner;
        public String title;
        public String subTitle;
        public String lottieUrl;
        @Nullable
        public String timeText;
        @Nullable
        public String estFeeText;
        @Nullable
        public String basicFeeText;
        @Nullable
        public String feeDescBubble;
        @Nullable
        public String timeoutAnimImgUrl;
        @Nullable
        public Barrage barrage;

        @Override
        protected void parse(JSONObject obj) {
            if (obj == null) {
                return;
            }
            // optString yields an empty string for an absent key, so the @Nullable strings here
            // are non-null after a parse with a non-null object.
            imgBanner = obj.optString("img_url");
            title = obj.optString("title");
            subTitle = obj.optString("sub_title");
            lottieUrl = obj.optString("lottie_url");
            timeText = obj.optString("departure_time_text");
            estFeeText = obj.optString("estimate_fee_text");
            basicFeeText = obj.optString("basic_fee_text");
            feeDescBubble = obj.optString("fee_desc_bubble");
            // Reads the same img_url key as imgBanner, so both fields hold the same value.
            timeoutAnimImgUrl = obj.optString("img_url");
            // barrage stays null unless barrage is a JSON object.
            JSONObject barrageObj = obj.optJSONObject("barrage");
            if (barrageObj != null) {
                barrage = new Barrage();
                barrage.parse(barrageObj);
            }
        }
    }
}
