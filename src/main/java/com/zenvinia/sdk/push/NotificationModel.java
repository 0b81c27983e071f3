/*
 * Builds a notification from JSON. title and content default to the empty string, and linkUrl is
 * read from the nested linkContent object.
 */
package com.zenvinia.sdk.push;

import org.json.JSONObject;

public class NotificationModel {
    public String title;

    public String content;

    public String linkUrl;

    public NotificationModel(JSONObject object) {
        title = object.optString("title", "");
        content = object.optString("content", "");
        JSONObject linkContent = object.optJSONObject("linkContent");
        if (linkContent != null) {
            // linkUrl stays null when linkContent is absent, and becomes the empty string when
            // linkContent has no url.
            linkUrl = linkContent.optString("url");
        }
    }
}
