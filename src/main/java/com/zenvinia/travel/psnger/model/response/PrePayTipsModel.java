/*
 * Fills its sign, signType and bizContent fields from the response's data object through
 * JsonUtil.fromJson rather than by field-by-field opt calls.
 */
package com.zenvinia.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import org.json.JSONObject;

public class PrePayTipsModel extends BaseObject {

    @SerializedName("sign")
    public String sign;

    @SerializedName("sign_type")
    public String signType;

    @SerializedName("biz_content")
    public String bizContent;

    @Override
    protected void parse(JSONObject jsonObject) {
        // Without a data key the fields stay null.
        if (!jsonObject.has("data")) {
            return;
        }
        JSONObject jj = jsonObject.optJSONObject("data");
        if (jj != null) {
            // fills this instance from the data json
            JsonUtil.fromJson(jj.toString(), PrePayTipsModel.class, this);
        }

    }
}
