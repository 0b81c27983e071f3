/*
 * Fills a dialog model with a title, a description, button text and a list of Icon entries, each
 * holding a title and an icon string.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TempContactDialogModel extends BaseObject {
    public String title;
    public String desc;
    public String buttonText;
    public List<Icon> iconList;

    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        this.title = jSONObject.optString("title");
        this.desc = jSONObject.optString("desc");
        // The button text comes from the key "button", not "button_text".
        this.buttonText = jSONObject.optString("button");
        JSONArray optJSONArray = jSONObject.optJSONArray("list");
        // iconList stays null when "list" is missing or not an array; otherwise the list returned
        // by JsonUtil.parseList, given an Icon instance, replaces it.
        if (optJSONArray != null) {
            Icon icon = new Icon();
            this.iconList = new JsonUtil<Icon>().parseList(optJSONArray, icon);
        }
    }

    public static class Icon extends BaseObject {
        public String title;
        public String icon;

        @Override
        protected void parse(JSONObject jSONObject) {
            super.parse(jSONObject);
            this.title = jSONObject.optString("title");
            this.icon = jSONObject.optString("icon");
        }
    }

}
