/*
 * A plain holder for one guidance tag, built only through the static parseOrNull, which delegates
 * to parseFields. parseFields reads each field with optInt or optString and, when show_text is an
 * object, builds a ShowText through ShowText.parse. No field is validated, so a missing key simply
 * becomes 0 or an empty string. toString renders a subset of the fields for logging and nests
 * ShowText's own toString.
 */
package com.zenvinia.travel.psnger.model.response;

import org.json.JSONException;
import org.json.JSONObject;

public class DiversionTag {
    /**
     * 引导产品线
     */
    public int guideProduct;
    /**
     * 引导类型
     */
    public int guideScene = -1;
    /**
     * 引导级别
     */
    public int guideLevel;

    public int guideCarpool;
    /**
     * 来源的产品线
     */
    public int sourceProduct;

    /**
     * Like guideScene, the -1 default only holds on an instance not built by parseFields, because
     * optInt writes 0 for a missing key.
     */
    public int sourceScene = -1;
    /**
     * 引导阶段
     */
    public String stage;

    public int showTextType;

    public String showTextUrl;
    /**
     * 引导文案
     */
    public ShowText showText;
    /**
     * 气泡停留时间
     */
    public int bubbleTime;
    /**
     *  tab是否切换
     */
    public int tabSwitch;

    public String guideApiInfo;

    public int carLevel; //座驾类型
    public int carPool; //拼车
    public int seatNum; //座位数


    /**
     * showText is joined with +, so a null showText prints as null instead of throwing.
     */
    @Override
    public String toString() {
        return "{ guideProduct=" + guideProduct +
            ", guideScene=" + guideScene +
            ", guideLevel=" + guideLevel +
            ", guideCarpool=" + guideCarpool +
            ", sourceProduct=" + sourceProduct +
            ", sourceScene=" + sourceScene +
            ", stage=" + stage +
            ", bubbleTime=" + bubbleTime +
            ", tabSwitch=" + tabSwitch +
            ", showTexts { " + showText +
            "}}";
    }

    /**
     * Null in gives null out; a JSONException from parseFields is swallowed and also gives null,
     * so callers cannot tell missing data from a failed parse.
     */
    static DiversionTag parseOrNull(JSONObject json) {
        if (json == null) return null;
        try {
            return parseFields(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds a fresh instance on each call; for example, {"guide_product":3} gives guideProduct 3,
     * guideScene 0 and stage as an empty string.
     */
    private static DiversionTag parseFields(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        DiversionTag diversionTag = new DiversionTag();
        diversionTag.guideProduct = json.optInt("guide_product");
        diversionTag.guideScene = json.optInt("guide_scene");
        diversionTag.guideLevel = json.optInt("guide_level");
        diversionTag.guideCarpool = json.optInt("guide_carpool");
        diversionTag.sourceProduct = json.optInt("source_product");
        diversionTag.sourceScene = json.optInt("source_scene");
        diversionTag.stage = json.optString("stage");
        diversionTag.showTextType = json.optInt("show_text_type");
        diversionTag.showTextUrl = json.optString("show_text_url");
        // showText stays null unless show_text is a JSON object.
        JSONObject showTextObj = json.optJSONObject("show_text");
        if (showTextObj != null) {
            diversionTag.showText = ShowText.parse(showTextObj);
        }
        diversionTag.bubbleTime = json.optInt("bubble_time");
        diversionTag.tabSwitch = json.optInt("tab_switch");
        diversionTag.guideApiInfo = json.optString("guide_api_info");
        diversionTag.carLevel = json.optInt("car_level");
        diversionTag.carPool = json.optInt("car_pool");
        diversionTag.seatNum = json.optInt("seat_num");
        return diversionTag;
    }

    /**
     * Guidance texts; all eight fields are strings from optString when built by parse.
     */
    public static class ShowText {
        public String title;
        public String feeInfo;
        public String etaInfo;
        public String text;
        public String textNew;
        public String cancelButtonTitle;
        public String confirmButtonTitle;
        public String address;

        /**
         * Expects a non-null json; parseFields calls it only after checking that show_text is an
         * object.
         */
        static ShowText parse(JSONObject json) throws JSONException {
            ShowText element = new ShowText();
            element.title = json.optString("title");
            element.feeInfo = json.optString("fee_info");
            element.etaInfo = json.optString("eta_info");
            element.text = json.optString("text");
            element.textNew = json.optString("text_new");
            element.cancelButtonTitle = json.optString("cancel_button_title");
            element.confirmButtonTitle = json.optString("confirm_button_title");
            element.address = json.optString("address");
            return element;
        }

        /**
         * String.concat throws NullPointerException on a null argument, so this relies on every
         * printed field being non-null, which holds after parse because optString does not return
         * null; address is the one field not printed.
         */
        @Override
        public String toString() {
            return "{ title=".concat(title)
                    .concat(", feeInfo=").concat(feeInfo)
                    .concat(", etaInfo=").concat(etaInfo)
                    .concat(", text=").concat(text)
                    .concat(", text_new=").concat(textNew)
                    .concat(", cancelTitle=").concat(cancelButtonTitle)
                    .concat(", confirmTitle=").concat(confirmButtonTitle)
                    .concat(" }");
        }
    }

}
