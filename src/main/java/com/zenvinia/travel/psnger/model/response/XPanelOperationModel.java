/*
 * Parses an operations panel from JSON into an optional share-coupon model and an optional list of
 * evaluation activity items, handing each part to its own parser.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.core.model.DTSDKEvaluateActivityItem;
import com.zenvinia.travel.psnger.core.model.DTSDKShareCouponModel;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XPanelOperationModel extends BaseObject {
    public DTSDKShareCouponModel shareCouponModel;
    public List<DTSDKEvaluateActivityItem> activityList;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        // shareCouponModel is created only when share_coupon is a JSON object, and stays null
        // otherwise.
        JSONObject child = json.optJSONObject("share_coupon");
        if (child != null) {
            shareCouponModel = new DTSDKShareCouponModel();
            shareCouponModel.parse(child);
        }
        // activityList is assigned whenever the key exists, even when the value is not an array
        // and optJSONArray yields null; JsonUtil.parseList gets a fresh item of the element type
        // alongside the array.
        if (json.has("activity_list")) {
            JSONArray ary = json.optJSONArray("activity_list");
            activityList = new JsonUtil<DTSDKEvaluateActivityItem>().parseList(ary, new DTSDKEvaluateActivityItem());
        }
    }
}
