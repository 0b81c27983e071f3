/*
 * Reads a head image URL, a degree number and its description from JSON; when given null, it
 * returns early after super.parse has already received that null.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class MatchItemInfo extends BaseObject {

    public String headUrl;
    public String degreeDes;
    public int degree;

    @Override

    protected void parse(JSONObject jo) {
        super.parse(jo);
        if (jo == null) {
            return;
        }
        headUrl = jo.optString("head_url");
        degreeDes = jo.optString("degree_des");
        degree = jo.optInt("degree");
    }
}
