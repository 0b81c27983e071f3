package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo;

import org.json.JSONObject;

/**
 * Reply of the order extra-info query on the waiting page; it carries the waiting card data.
 */
public class OrderExtraInfoModel extends BaseObject {
    public PredictManageInfo predictManageInfo;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONObject manageObject = data.optJSONObject("predict_manage_info");
        if (manageObject != null) {
            PredictManageInfo info = new PredictManageInfo();
            info.parse(manageObject);
            predictManageInfo = info;
        }
    }
}
