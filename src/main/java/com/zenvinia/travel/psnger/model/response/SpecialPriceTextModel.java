/*
 * Reads a price text and a list of integer rule types from one JSON object; parse does not read
 * estimate_id, so estimateId is not set here.
 */
package com.zenvinia.travel.psnger.model.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialPriceTextModel extends BaseObject {
    @SerializedName("estimate_id")
    @Nullable
    public String estimateId;
    @SerializedName("rule_type")
    @Nullable
    public int[] ruleType;
    @SerializedName("text")
    @Nullable
    public String priceText;

    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        this.priceText = jSONObject.optString("text");
        if (!jSONObject.has("rule_type")) {
            return;
        }
        JSONArray optJSONArray = jSONObject.optJSONArray("rule_type");
        if (optJSONArray == null) {
            return;
        }
        // One int per array slot via optInt, so a non-numeric entry becomes 0, e.g. [2, "x", 5]
        // gives {2, 0, 5}.
        this.ruleType = new int[optJSONArray.length()];
        for (int i = 0; i < optJSONArray.length(); i++) {
            this.ruleType[i] = optJSONArray.optInt(i);
        }
    }
}
