/*
 * Holds an estimate alert's title and description parsed from JSON; isValid reports whether there
 * is a description to show.
 */
package com.zenvinia.travel.psnger.model.response;

import android.text.TextUtils;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimateAlertWindow extends BaseObject {
    public String title;
    public String description;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (null == json) {
            return;
        }
        title = json.optString("title");
        description = json.optString("description");
    }

    /**
     * A missing or empty description makes the window invalid even when a title is present.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(description);
    }

}
