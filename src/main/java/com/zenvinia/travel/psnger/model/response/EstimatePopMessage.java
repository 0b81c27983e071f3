/*
 * Reads one pop_message entry (type, title, content and description); jsonData must be non-null,
 * since it is read without a check.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimatePopMessage extends BaseObject {

    public int popType;
    public String title;
    public String content;
    public String desc;

    @Override
    protected void parse(JSONObject jsonData) {
        super.parse(jsonData);
        popType = jsonData.optInt("pop_type");
        title = jsonData.optString("title");
        content = jsonData.optString("content");
        desc = jsonData.optString("desc");
    }
}
