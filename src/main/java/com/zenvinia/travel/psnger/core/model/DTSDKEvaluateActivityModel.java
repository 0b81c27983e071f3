/*
 * Parses the five-star evaluation response into a share-coupon model and a list of activity items.
 * parse expects these fields inside a nested "data" object, while parseFromXPanel reads the same
 * fields straight from the object it is given.
 */
package com.zenvinia.travel.psnger.core.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTSDKEvaluateActivityModel extends BaseObject {

    /**
     * Stays null unless activity_list was present in the parsed JSON.
     */
    public List<DTSDKEvaluateActivityItem> activityList;
    public DTSDKShareCouponModel shareCouponModel;
    public boolean isNewIcon; // 是否显示新样式icon

    @Override
    public void parse(JSONObject jsonObj) {
        super.parse(jsonObj);
        if (jsonObj == null) {
            return;
        }
        JSONObject dataObj = jsonObj.optJSONObject("data");
        if (dataObj == null) {
            return;
        }

        // A new coupon model is built only when share_coupon is a JSON object; otherwise any
        // earlier value stays.
        JSONObject couponObj = dataObj.optJSONObject("share_coupon");
        if (couponObj != null) {
            shareCouponModel = new DTSDKShareCouponModel();
            shareCouponModel.parse(couponObj);
        }
        // The list is replaced only when the key exists; the new item passed in serves as the
        // element type for parseList.
        if (dataObj.has("activity_list")) {
            JSONArray jsonArr = dataObj.optJSONArray("activity_list");
            JsonUtil<DTSDKEvaluateActivityItem> jsonUtil = new JsonUtil<DTSDKEvaluateActivityItem>();
            activityList = jsonUtil.parseList(jsonArr, new DTSDKEvaluateActivityItem());
        }
    }

    public void parseFromXPanel(JSONObject jsonObject) {
        // Calls the base parse, not this class's parse, because that method would look for a
        // nested "data" object instead of reading these fields directly.
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        JSONObject couponObj = jsonObject.optJSONObject("share_coupon");
        if (couponObj != null) {
            shareCouponModel = new DTSDKShareCouponModel();
            shareCouponModel.parse(couponObj);
        }
        if (jsonObject.has("activity_list")) {
            JSONArray jsonArr = jsonObject.optJSONArray("activity_list");
            JsonUtil<DTSDKEvaluateActivityItem> jsonUtil = new JsonUtil<DTSDKEvaluateActivityItem>();
            activityList = jsonUtil.parseList(jsonArr, new DTSDKEvaluateActivityItem());
        }
    }
}
