/*
 * Holds one carpool safety-education entry, with an image, a main text and a sub text, read from a
 * JSON object by parse.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 拼车安全教育的model
 */
public class CarPoolEduItem extends BaseObject {
    public String img;
    public String text;
    public String subText;

    @Override
    public void parse(JSONObject jsonObject) {
        // A null object leaves all three fields as they were.
        if (jsonObject == null) {
            return;
        }
        // optString returns "" for a missing key, so after a non-null parse these fields are not
        // null.
        img     = jsonObject.optString( "img");
        text    = jsonObject.optString("text");
        subText = jsonObject.optString("sub_text");
    }
}
