/*
 * Holds the title of the end_stage object that WaitingSubsidy reads, taken from the title key
 * after BaseObject's own parse.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class SubsidyEndData extends BaseObject {
    public String title;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        title = jsonObject.optString("title");
    }
}
