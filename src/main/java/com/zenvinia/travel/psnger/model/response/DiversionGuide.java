/*
 * Turns a response into a guide card by walking data, then cancel_info, and handing that object to
 * TipsInfo. TipsInfo copies flat string fields and builds a Barrage from a nested barrage object.
 * A missing level stops the walk and leaves the matching field untouched.
 */
package com.zenvinia.travel.psnger.model.response;

import androidx.annotation.Nullable;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.model.response.wait.Barrage;

import org.json.JSONObject;

public class DiversionGuide extends BaseObject {

    /**
     * Stays null unless the response carries data.cancel_info as an object.
     */
    public TipsInfo tipsInfo;

    @Override
    protected void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        // If cancel_info is absent or not an object, tipsInfo keeps whatever value it already had.
        JSONObject json = data.optJSONObject("cancel_info");
        if (json != null) {
            tipsInfo =  new TipsInfo();
            tipsInfo.parse(json);
        }
    }

    public static class TipsInfo extends BaseObject {
        public String imgBanner;
        public String title;
        public String subTitle;
        public String lottieUrl;
        /**
         * Once parse runs, these optString fields hold an empty string, not null, for a missing
         * key; only barrage can stay null.
         */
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
        protected void parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            imgBanner = jsonObject.optString("img_url");
            title = jsonObject.optString("title");
            subTitle = jsonObject.optString("sub_title");
            lottieUrl = jsonObject.optString("lottie_url");
            timeText = jsonObject.optString("departure_time_text");
            estFeeText = jsonObject.optString("estimate_fee_text");
            basicFeeText = jsonObject.optString("basic_fee_text");
            feeDescBubble = jsonObject.optString("fee_desc_bubble");
            // This reads the same img_url key as imgBanner, so both fields hold the same string.
            timeoutAnimImgUrl = jsonObject.optString("img_url");
            JSONObject json = jsonObject.optJSONObject("barrage");
            if (json != null) {
                barrage = new Barrage();
                // Barrage is given the re-serialized text of the nested object, not the JSONObject
                // itself.
                barrage.parse(json.toString());
            }
        }
    }
}
