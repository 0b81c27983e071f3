/*
 * Reads a card's title, subtitle and optional list of background colour strings from a JSON
 * object, returning early on null.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCardCommon extends BaseObject {

    public String title;
    public String subTitle;
    public List<String> backgroundColor;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (null == json) {
            return;
        }
        title = json.optString("title");
        subTitle = json.optString("sub_title");
        // backgroundColor stays null unless background_color is present and is an array; then it
        // becomes a new list holding each element as a string in order, e.g. ["#FF0000",
        // "#00FF00"] gives two entries and [] gives an empty list.
        if (json.has("background_color")) {
            JSONArray jsonArray = json.optJSONArray("background_color");
            if (jsonArray != null) {
                backgroundColor = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String color = jsonArray.optString(i);
                    backgroundColor.add(color);
                }
            }
        }
    }
}
