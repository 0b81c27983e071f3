/*
 * Reads an icon and a name string from JSON; when given null, only super.parse runs and both
 * fields keep their current values.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class IdentifierItem extends BaseObject{

    public String icon;
    public String name;

    @Override
    public void parse(JSONObject jo) {
        super.parse(jo);

        if(jo != null){
            icon = jo.optString("icon");
            name = jo.optString("name");
        }
    }
}
