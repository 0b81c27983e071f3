/*
 * Reads cancellation-fee totals from the "data" child: the total amount, the total and maximum
 * counts, a description and a details text.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CancelFeeHistoryModel extends BaseObject {
    public String desc;
    public String details;
    public int maxNum;
    public int totalAmount;
    public int totalNum;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            JSONObject data = json.optJSONObject("data");
            // When "data" is missing or not an object, every field stays at its default: 0 for the
            // numbers and null for the texts.
            if (data != JSONObject.NULL && data != null) {
                this.totalAmount = data.optInt("total_amount");
                this.totalNum = data.optInt("total_num");
                this.maxNum = data.optInt("max_num");
                this.desc = data.optString("desc");
                this.details = data.optString("details");
            }
        }
    }
}
