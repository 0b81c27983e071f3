/*
 * Holds a carpool seat picker: title texts, the selected value, a button text and a list of seat
 * options parsed from the seat_config array. Each option is a SeatDescription built by
 * JsonUtil.parseList from an empty instance and the array.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarpoolSeatModule extends BaseObject {
    public String title;
    public String subTitle;
    public String buttonText;
    public int selectValue;

    public List<SeatDescription> seatDescriptions;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        title = json.optString("title");
        subTitle = json.optString("subtitle");
        // seatDescriptions stays null when seat_config is missing or is not an array.
        JSONArray seatArray = json.optJSONArray("seat_config");
        if (seatArray != null ) {
            SeatDescription seatDescription = new SeatDescription();
            JsonUtil<SeatDescription> seatDescriptionJsonUtil = new JsonUtil<>();
            seatDescriptions = seatDescriptionJsonUtil.parseList(seatArray, seatDescription);
        }
        selectValue = json.optInt("select_value");
        // The button text comes from button_desc, not from button_text.
        buttonText = json.optString("button_desc");
    }

    /**
     * One seat option. parse fills value and the texts but never sets isSelected, so it starts
     * false.
     */
    public static class SeatDescription extends BaseObject {
        public int value;
        public String label;
        public String labelExplanation;
        public String selectText;
        public String price;
        public String label2;
        public boolean isSelected;

        @Override
        protected void parse(JSONObject json) {
            value = json.optInt("value");
            label = json.optString("label");
            labelExplanation = json.optString("label_explanation");
            selectText = json.optString("select_text");
            // price is read from the price_desc key.
            price = json.optString("price_desc");
            label2 = json.optString("label_2");
        }
    }
}
