/*
 * Maps a JSON object's "text", "background" and "url" keys onto title, imageUrl and clickUrl; a
 * null object leaves all three fields at their defaults.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class DonateInfo extends BaseObject {
    public String title;
    public String imageUrl;
    public String clickUrl;

    @Override
    public void parse(JSONObject json) {
        try {
            if (json != null) {
                title = json.optString("text");
                imageUrl = json.optString("background");
                clickUrl = json.optString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
