package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * This builds on the push package's BaseObject, not the one in common.net.base.
 */
public class RecommendOrderContacter extends BaseObject {
    //电话
    public String phone;

    //名字
    public String name;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // phone and name come from the nested "result" object, when it is present.
        JSONObject result = jsonObject.optJSONObject("result");
        if (result == null) {
            return;
        }
        phone = result.optString("phone");
        name = result.optString("name");
    }
}
