/*
 * Holds the voice-permission texts, which are read from a nested data object rather than from the
 * top level.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarVoiceGrantData extends BaseObject {

    public String voice_grant_agree_text;
    public String voice_grant_toast_text;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        // Without a data object both texts stay null; is_grant_text fills the agree text and
        // toast_text fills the toast text.
        JSONObject jsonM = json.optJSONObject("data");
        if (jsonM != null) {
            voice_grant_agree_text = jsonM.optString("is_grant_text");
            voice_grant_toast_text = jsonM.optString("toast_text");
        }
    }
}
