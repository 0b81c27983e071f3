/*
 * Holds share content read from a JSON object by parse: a mini-program id and path, a title, a
 * description, an image and a web page link.
 */
package com.zenvinia.travel.psnger.core.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class DTSDKShareDataModel extends BaseObject {
    public String appId;
    public String appPath;
    public String title;
    public String description;
    public String image;
    public String webPageUrl;

    /**
     * A null object leaves all fields null, and an absent key becomes an empty string.
     */
    @Override
    public void parse(JSONObject jobj) {
        if (jobj == null) {
            return;
        }
        this.appId = jobj.optString("appid");
        this.appPath = jobj.optString("apppath");
        this.title = jobj.optString("title");
        this.description = jobj.optString("description");
        this.image = jobj.optString("image");
        this.webPageUrl = jobj.optString("webpageUrl");
    }

}
