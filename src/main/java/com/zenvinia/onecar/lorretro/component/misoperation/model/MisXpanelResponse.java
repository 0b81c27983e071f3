/*
 * Reads the top-level errno and errMsg, and only when errno is 0 hands the "data" object to the
 * already-created misXpanelData for parsing.
 */
package com.zenvinia.onecar.lorretro.component.misoperation.model;

import com.zenvinia.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class MisXpanelResponse extends BaseObject {

    public int errno;
    public String errMsg;
    public MisXpanelData misXpanelData = new MisXpanelData();

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // A missing errno defaults to -1, so the response counts as failed and data is left
        // unparsed.
        errno = jsonObject.optInt("errno" ,- 1);
        errMsg = jsonObject.optString("errMsg", "");
        if (errno != 0) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            misXpanelData.parse(data);
        }
    }
}
