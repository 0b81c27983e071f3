package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/** One chartered-car package: its id, name, hours and distance included, and description. */
public class CharteredComboInfo extends BaseObject {

    public int comboId;
    public String comboName;
    public int hours;
    public int distance;
    public String desc;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        comboId = json.optInt("combo_id");
        comboName = json.optString("combo_name");
        hours = json.optInt("hours");
        distance = json.optInt("distance");
        desc = json.optString("desc");
    }
}
