/*
 * Parses an intercept option with its key, title, description, switch type and selection flag,
 * plus an optional "mapping" array of text and value pairs held as ItemValue entries.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstimateInterceptItem extends BaseObject {
    public String key;
    public String title;
    public String titleDesc;
    public int type;
    public int selected;
    public List<ItemValue> valueList;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        key = json.optString("key");
        title = json.optString("item_title");
        titleDesc = json.optString("item_desc");
        type = json.optInt("switch_type");
        selected = json.optInt("selected");

        // valueList stays null when "mapping" is absent; an empty array gives an empty list.
        JSONArray subArray = json.optJSONArray("mapping");
        if (subArray != null) {
            valueList = new ArrayList<>();
            for (int i = 0; i < subArray.length(); i++) {
                ItemValue value = new ItemValue();
                // Each element must be a JSON object, since ItemValue.parse reads its fields
                // without a null check.
                value.parse(subArray.optJSONObject(i));
                valueList.add(value);
            }
        }
    }

    /**
     * Pairs a display text with the integer from "value", which is 0 when the key is absent.
     */
    public static class ItemValue extends BaseObject {
        public String text;
        public int value;

        @Override
        protected void parse(JSONObject jObj) {
            super.parse(jObj);
            text = jObj.optString("text");
            value = jObj.optInt("value");
        }
    }
}
