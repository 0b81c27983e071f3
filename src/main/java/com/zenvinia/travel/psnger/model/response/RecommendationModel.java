/*
 * Parses a ride recommendation. Display texts and the product, level, scene and combo numbers come
 * from the top level. An optional "extra_info" object is parsed into ExtraInfo. ExtraInfo keeps
 * nearly every value as a string, and it also decodes "estimate_info", which holds JSON text
 * inside a string, into an EstimateItem. A null input leaves every field at its default.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationModel extends BaseObject {

    /**
     * isFromPush is not assigned by parse, so it stays false unless a caller sets it.
     */
    public boolean isFromPush;

    public String icon;
    public String recommendDest;
    public String recommendDetail;
    public String buttonText;

    public int productId;
    public int requireLevel;
    public int guideScene;
    public int comboType;

    public ExtraInfo extraInfo;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        icon = jsonObject.optString("icon");
        // The text keys are read in camelCase, while the numeric keys below use snake_case.
        recommendDest = jsonObject.optString("recommendDest");
        recommendDetail = jsonObject.optString("recommendDetail");
        buttonText = jsonObject.optString("buttonText");
        // optInt returns 0 for a missing key, so a recommendation without "product_id" reports
        // product 0.
        productId = jsonObject.optInt("product_id");
        requireLevel = jsonObject.optInt("require_level");
        comboType = jsonObject.optInt("combo_type");
        guideScene = jsonObject.optInt("guide_scene");
        JSONObject extraObject = jsonObject.optJSONObject("extra_info");
        if (extraObject != null) {
            extraInfo = new ExtraInfo();
            extraInfo.parse(extraObject);
        }
    }

    /**
     * Carries the parameters of the recommended trip, all as strings, even ids and coordinates.
     * optString converts numbers to text, so a JSON value 39.9 under "flat" is stored as "39.9".
     */
    public static class ExtraInfo extends BaseObject {
        public String a3Token;
        public String area;
        public String athenaId;
        public String businessId;
        public String carPool;
        public String clientType;
        /**
         * comboType, guideScene and requireLevel here are strings, unlike the int fields of the
         * same names in the outer class, and the two sets are parsed independently.
         */
        public String comboType;
        public String destPoiId;
        public String estimateId;
        public EstimateItem estimateItem;
        public String estimatePrice;
        public String estimateTraceId;
        public String flat;
        public String flng;
        public String fromAddress;
        public String fromName;
        public String guideProduct;
        public String guideScene;
        public String requireLevel;
        public String sceneType;
        public String sourceProduct;
        public String sourceScene;
        public String tlat;
        public String tlng;
        public String toAddress;
        public String toArea;
        public String toName;
        public String token;
        public String tuid;
        public String type;
        public String uid;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            if (jsonObject == null) {
                return;
            }

            a3Token = jsonObject.optString("a3_token");
            area = jsonObject.optString("area");
            businessId = jsonObject.optString("business_id");
            carPool = jsonObject.optString("car_pool");
            clientType = jsonObject.optString("client_type");
            destPoiId = jsonObject.optString("dest_poi_id");
            estimateId = jsonObject.optString("estimate_id");
            // "estimate_info" is read as text and parsed a second time. If it arrives as a nested
            // object, optString returns that object's JSON text, so it is decoded the same way.
            String info = jsonObject.optString("estimate_info");
            // When the value is empty or absent, decoding is skipped and estimateItem stays null.
            if (!TextUtil.isEmpty(info)) {
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject1 != null) {
                    estimateItem = new EstimateItem();
                    estimateItem.parse(jsonObject1);
                }
            }

            estimatePrice = jsonObject.optString("estimate_price");
            estimateTraceId = jsonObject.optString("estimate_trace_id");
            flat = jsonObject.optString("flat");
            flng = jsonObject.optString("flng");
            // The address and name keys use camelCase ("fromAddress", "toName"), while "to_area"
            // uses snake_case.
            fromAddress = jsonObject.optString("fromAddress");
            fromName = jsonObject.optString("fromName");
            guideProduct = jsonObject.optString("guide_product");
            guideScene = jsonObject.optString("guide_scene");
            requireLevel = jsonObject.optString("require_level");
            sceneType = jsonObject.optString("scene_type");
            sourceProduct = jsonObject.optString("source_product");
            sourceScene = jsonObject.optString("source_scene");
            tlat = jsonObject.optString("tlat");
            tlng = jsonObject.optString("tlng");
            toAddress = jsonObject.optString("toAddress");
            toName = jsonObject.optString("toName");
            toArea = jsonObject.optString("to_area");
            token = jsonObject.optString("token");
            tuid = jsonObject.optString("tuid");
            type = jsonObject.optString("type");
            uid = jsonObject.optString("uid");
            athenaId = jsonObject.optString("athena_id");
            comboType = jsonObject.optString("combo_type");
        }
    }
}
