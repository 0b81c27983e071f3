/*
 * Reads prepay tips from the response's "data" object. It deserializes that object through a JSON
 * helper into a temporary model, then copies the three signed-payload fields.
 */
package com.didi.map.flow.scene.waitRsp.view.heatCell;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.store.JsonUtil;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PrePayTipsModel extends BaseObject {
    @SerializedName("biz_content")
    public String bizContent;

    @SerializedName("sign")
    public String sign;

    @SerializedName("sign_type")
    public String signType;

    @Override
    public void parse(JSONObject json) {
        // The base parse is not called here. If "data" is missing or not an object, all three
        // fields keep their previous values.
        if (json.has("data") && json.optJSONObject("data") != null) {
            PrePayTipsModel data = JsonUtil.objectFromJson(json.optJSONObject("data").toString(), PrePayTipsModel.class);
            if (data != null) {
                bizContent = data.bizContent;
                sign = data.sign;
                signType = data.signType;
            }
        }
    }
}
