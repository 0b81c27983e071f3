/*
 * Holds a block notice read from a JSON object: a block flag, main and sub texts, an icon and an
 * optional left button parsed into a ButtonInfo. The fields are private and reached through
 * getters and setters; buttonInfo has only a getter, so it can be set only by parse.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class BlockInfo extends BaseObject {
    private ButtonInfo buttonInfo;
    private String icon;
    /**
     * Starts at 0, and a missing "is_block" key also gives 0 after parse.
     */
    private int is_block = 0;
    private String main_text;
    private String sub_text;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            this.is_block = json.optInt("is_block");
            this.main_text = json.optString("main_text");
            this.sub_text = json.optString("sub_text");
            this.icon = json.optString("icon");
            JSONObject leftButton = json.optJSONObject("left_button");
            // buttonInfo stays null when "left_button" is not an object, so getButtonInfo can
            // return null.
            if (leftButton != null) {
                this.buttonInfo = new ButtonInfo();
                this.buttonInfo.parse(leftButton);
            }
        }
    }

    public int getIsBlock() {
        return this.is_block;
    }

    public void setIsBlock(int isBlock) {
        this.is_block = isBlock;
    }

    public String getMain_text() {
        return this.main_text;
    }

    public void setMain_text(String mainText) {
        this.main_text = mainText;
    }

    public String getSub_text() {
        return this.sub_text;
    }

    public void setSub_text(String subText) {
        this.sub_text = subText;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ButtonInfo getButtonInfo() {
        return this.buttonInfo;
    }
}
