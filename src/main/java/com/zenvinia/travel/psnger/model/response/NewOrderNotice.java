/*
 * Carries a notice's icon URL, button label and text, filled either from a JSON object by parse or
 * through setters that return the same instance so that calls can be chained.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class NewOrderNotice extends BaseObject {
    private String iconUrl;
    private String buttonText;
    private String text;

    public String getButtonText() {
        return buttonText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getText() {
        return text;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // A null object leaves every field at its earlier value, while a missing key becomes an
        // empty string through optString.
        if (jsonObject != null) {
            iconUrl = jsonObject.optString("icon_url");
            buttonText = jsonObject.optString("button_text");
            text = jsonObject.optString("text");
        }
    }

    public NewOrderNotice setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public NewOrderNotice setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public NewOrderNotice setText(String text) {
        this.text = text;
        return this;
    }
}
