/*
 * Holds a push message's text, link and type, each read with optString, which gives "" for a
 * missing key; when the object is null the three fields stay unassigned.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class PushInfo extends BaseObject {
    public String msg;
    public String link;
    public String type;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            msg = jsonObject.optString("msg");
            link = jsonObject.optString("link");
            type = jsonObject.optString("type");
        }
    }
}
