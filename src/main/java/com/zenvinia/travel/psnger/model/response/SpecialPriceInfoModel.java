/*
 * Builds the content of a fee explanation dialog from a response. parse unwraps an optional "data"
 * object and reads the title, button text and image URL. It turns the "fee_items" array into
 * FeeItem entries, then tempAppend puts a fixed estimated-price note at the front of that list.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialPriceInfoModel extends BaseObject {
    public String dialogTitle;
    public String buttonText;
    public List<FeeItem> feeItems;
    public String dialogImgUrl;

    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        // When "data" exists but is not an object, an empty object is used, so the three strings
        // below come out as "" instead of being read from the outer level.
        if (jSONObject.has("data")) {
            jSONObject = jSONObject.optJSONObject("data");
            if (jSONObject == null) {
                jSONObject = new JSONObject();
            }
        }
        this.dialogTitle = jSONObject.optString("dialog_title");
        this.buttonText = jSONObject.optString("button_text");
        this.dialogImgUrl = jSONObject.optString("dialog_img_url");
        // optJSONArray gives null when the key is missing or not an array, so feeItems then keeps
        // whatever it held before this call.
        JSONArray optJSONArray = jSONObject.optJSONArray("fee_items");
        if (optJSONArray != null) {
            FeeItem feeItem = new FeeItem();
            this.feeItems = new JsonUtil<FeeItem>().parseList(optJSONArray, feeItem);
        }
        // Runs after fee_items is read so the note lands at index 0; with two parsed items the
        // list ends up as note, item 1, item 2.
        tempAppend();
    }

    /**
     * 在费用项列表最前面插入一条预估价说明
     */
    private void tempAppend() {
        FeeItem feeItem = new FeeItem();
        feeItem.contents = new String[]{"• 预估价根据叫车时的交通状况、预估行驶里程、时间等因素预估得出，实际价格会根据路况发生波动，最终以实际为准。"};
        // With no list yet, a new one holding just the note is made, so feeItems is never null
        // after parse finishes.
        if (this.feeItems == null) {
            this.feeItems = new ArrayList<>();
            this.feeItems.add(feeItem);
        } else {
            this.feeItems.add(0, feeItem);
        }
    }

    public static class FeeItem extends BaseObject {
        public String title;
        public String[] contents;

        @Override
        protected void parse(JSONObject jSONObject) {
            super.parse(jSONObject);
            this.title = jSONObject.optString("title");
            // contents stays null when "content" is absent or is not an array; otherwise it gets
            // one string per array slot.
            if (!jSONObject.has("content")) {
                return;
            }
            JSONArray optJSONArray = jSONObject.optJSONArray("content");
            if (optJSONArray != null) {
                this.contents = new String[optJSONArray.length()];
                for (int i = 0; i < optJSONArray.length(); i++) {
                    this.contents[i] = optJSONArray.optString(i);
                }
            }
        }
    }
}
