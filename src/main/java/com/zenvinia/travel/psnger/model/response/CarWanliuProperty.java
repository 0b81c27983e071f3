/*
 * Holds a show type and an optional user type parsed from JSON.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarWanliuProperty extends BaseObject {

    public int showType;

    /**
     * 用户类别，缺省为1
     */
    public Integer userType = null;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        // userType stays null unless user_info is an object; in that case a missing or non-numeric
        // user_type gives 1.
        if (json.has("user_info")) {
            JSONObject user = json.optJSONObject("user_info");
            if (user != null) {
                userType = user.optInt("user_type", 1);
            }
        }
        // showType changes only when show_type is present; otherwise it keeps its current value,
        // which is 0 on a fresh object.
        if (json.has("show_type")){
            showType = json.optInt("show_type");
        }
    }
}
