/*
 * Reads an icon, text, a list of background colors, and a portal icon and URL from JSON.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Privilege extends BaseObject {
    public String icon;
    public String text;
    public List<String> backgroundColor;
    public String portalIcon;
    public String portalUrl;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null){
            return;
        }
        this.icon = jsonObject.optString("icon");
        this.text = jsonObject.optString("text");
        // backgroundColor stays null unless background_color is present and is an array; an empty
        // array gives an empty list.
        if (jsonObject.has("background_color")){
            JSONArray jsonArray = jsonObject.optJSONArray("background_color");
            if (jsonArray != null) {
                backgroundColor = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++){
                    // optString turns each element into text, so [1, "b"] gives ["1", "b"].
                    backgroundColor.add(jsonArray.optString(i));
                }
            }
        }

        this.portalIcon = jsonObject.optString("portal_icon");
        this.portalUrl = jsonObject.optString("portal_url");
    }
}
