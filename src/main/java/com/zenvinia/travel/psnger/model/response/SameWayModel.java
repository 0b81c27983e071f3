/*
 * Reads a same-way option with a title and subtitle. isSelect is true only when "is_default" is
 * the integer 1, so 0, 2 or a missing key all give false.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class SameWayModel extends BaseObject {

    public String title;
    public String subTitle;
    public boolean isSelect;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        isSelect = jsonObject.optInt("is_default") == 1;
        title = jsonObject.optString("title");
        subTitle = jsonObject.optString("subtitle");
    }
}
