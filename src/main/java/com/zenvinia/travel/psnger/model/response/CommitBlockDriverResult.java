/*
 * Reads the result of a block-driver submission from the nested data object into a status code and
 * two display texts.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CommitBlockDriverResult extends BaseObject {
    public int status;
    public String toast_text;
    public String has_baned_text;

    @Override
    protected void parse(JSONObject json) {
        // All three fields come only from data, not from the top level; if data is absent they
        // keep their defaults, 0 and null.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            status = data.optInt("status");
            toast_text = data.optString("toast_text");
            has_baned_text = data.optString("has_baned_text");
        }
    }

    @Override
    public String toString() {
        return "CommitBlockDriverResult{" +
                "toast_text='" + toast_text + '\'' +
                ", has_baned_text='" + has_baned_text + '\'' +
                '}';
    }
}
