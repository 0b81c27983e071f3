/*
 * Parses one button's behaviour: a display type (the class constants name the values 1 and 2), a
 * title, a text, a link, a name and a third-party flag.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class BtnControlDetailModel extends BaseObject {
    public static final int DISPLAY_TYPE_DIALOG = 1;
    public static final int DISPLAY_TYPE_OPEN_LINK = 2;
    public int displayType;
    /**
     * parse sets this true for any value of "is_lorretro_link" other than 1, such as 0 or 2. It
     * stays false only when parse never runs or json is null.
     */
    public boolean isThirdParty = false;
    public String link;
    public String name;
    public String text;
    public String title;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            this.displayType = json.optInt("display_type");
            this.title = json.optString("title");
            this.text = json.optString("text");
            this.link = json.optString("link");
            // The link counts as third party unless "is_lorretro_link" is exactly 1, so a missing
            // key gives true.
            boolean thirdParty = true;
            if (json.optInt("is_lorretro_link") == 1) {
                thirdParty = false;
            }
            this.isThirdParty = thirdParty;
            this.name = json.optString("name");
        }
    }
}
