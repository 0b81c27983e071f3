/*
 * Holds banner content: two color strings, an image and a text, filled by a final parse from fixed
 * keys. toString labels each value with its JSON key name rather than its field name.
 */
package com.zenvinia.travel.psnger.model.response;

import org.json.JSONObject;

public class ScarActEnsure {

    public String contentRgb;
    public String ticketRgb;
    public String bannerImg;
    public String content;

    public final void parse(JSONObject object) {
        this.contentRgb = object.optString("content_rgb");
        // ticketRgb is read from the key "ticket_rbg", and toString prints that same label.
        this.ticketRgb = object.optString("ticket_rbg");
        this.bannerImg = object.optString("banner_img");
        this.content = object.optString("content");
    }

    @Override
    public String toString() {
        return "ScarActEnsure{" +
                "content_rgb='" + contentRgb + '\'' +
                ", ticket_rbg='" + ticketRgb + '\'' +
                ", banner_img='" + bannerImg + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
