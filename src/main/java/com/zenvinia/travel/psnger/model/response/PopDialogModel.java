/*
 * Reads a dialog's title, content, tip and pop count from JSON into public fields.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PopDialogModel extends BaseObject {

    public String popTitle;
    public String popContent;
    public String popTips;
    public int popTimes;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        popTitle = jsonObject.optString("pop_title");
        popContent = jsonObject.optString("pop_content");
        // The key is singular "pop_tip" though the field is popTips; absent keys give "" here and
        // 0 for popTimes.
        popTips = jsonObject.optString("pop_tip");
        popTimes = jsonObject.optInt("pop_times");
    }
}
