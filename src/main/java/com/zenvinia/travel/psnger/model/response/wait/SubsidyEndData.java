/*
 * Holds the end-stage title of a waiting subsidy, read from the "title" key after the base fields
 * are parsed.
 */
package com.zenvinia.travel.psnger.model.response.wait;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class SubsidyEndData extends BaseObject {
    public String title;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        this.title = json.optString("title");
    }
}
