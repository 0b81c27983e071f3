/*
 * Parses an intercept dialog's title, subtitle and button text, plus an "item_list" array whose
 * elements are each parsed in order by EstimateInterceptItem.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstimateInterceptModel extends BaseObject {
    public String title;
    public String subTitle;
    public String buttonText;

    public List<EstimateInterceptItem> itemList;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        title = json.optString("title");
        subTitle = json.optString("sub_title");
        buttonText = json.optString("button_text");
        JSONArray itemArray = json.optJSONArray("item_list");
        // Without "item_list", itemList stays null; with an empty array it is an empty list, so
        // null and empty mean different things.
        if (itemArray != null) {
            itemList = new ArrayList<>();
            for (int i = 0; i < itemArray.length(); i++) {
                EstimateInterceptItem item = new EstimateInterceptItem();
                // Elements must be JSON objects, since EstimateInterceptItem.parse does not check
                // for null.
                item.parse(itemArray.optJSONObject(i));
                itemList.add(item);
            }
        }
    }
}
