package com.zenvinia.onecar.business.common.net.model;

import com.zenvinia.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * Stands in for the missing trip-share reply: the title, text, link and picture of the shared
 * trip, plus the mini-program app id and path when the trip is shared as a mini program.
 * Fields are read from the reply's "data" object, or from the top level when there is none.
 */
public class CommonTripShareInfo extends BaseObject {

    public String shareTitle;
    public String shareCotent;
    public String shareUrl;
    public String sharePicture;
    public String appId;
    public String path;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        JSONObject json = data != null ? data : jsonObject;
        shareTitle = json.optString("share_title");
        shareCotent = json.optString("share_content");
        shareUrl = json.optString("share_url");
        sharePicture = json.optString("share_icon_url");
        appId = json.optString("app_id");
        path = json.optString("path");
    }
}
