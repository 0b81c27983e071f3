/*
 * Parses a cancellation prompt with its title, content and rule texts and links, plus up to two
 * buttons. The source is data.cancel_info when both levels are objects. Otherwise the fields are
 * read from the object passed in, so the same class handles a full response and a bare cancel-info
 * object.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CancelInfo extends BaseObject {
    public String content;
    public String contentUrl;
    public Button firstButton;
    public String ruleText;
    public String ruleUrl;
    public Button secondButton;
    public String titleText;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // Prefer data.cancel_info when present, else read the object itself
        JSONObject source = json;
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            JSONObject cancelInfo = data.optJSONObject("cancel_info");
            if (cancelInfo != null) {
                source = cancelInfo;
            }
        }
        this.titleText = source.optString("title_text");
        this.content = source.optString("content");
        this.contentUrl = source.optString("content_url");
        this.ruleText = source.optString("rule_text");
        this.ruleUrl = source.optString("rule_url");
        JSONObject firstButtonJson = source.optJSONObject("first_button");
        // Each button is created only when its key holds an object, so firstButton and
        // secondButton can each be null on their own.
        if (firstButtonJson != null) {
            this.firstButton = new Button();
            this.firstButton.parse(firstButtonJson);
        }
        JSONObject secondButtonJson = source.optJSONObject("second_button");
        if (secondButtonJson != null) {
            this.secondButton = new Button();
            this.secondButton.parse(secondButtonJson);
        }
    }

    /**
     * One button's label and int type; a missing "type" key gives 0.
     */
    public static class Button extends BaseObject {
        public String text;
        public int type;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            this.text = json.optString("text");
            this.type = json.optInt("type");
        }
    }
}
