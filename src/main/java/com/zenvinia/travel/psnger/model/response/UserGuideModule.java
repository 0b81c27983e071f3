/*
 * Reads a guide type and a list of ContentModule steps. Each step carries a title, button text, a
 * bubble icon and tips, and main and sub texts. isShowed is not touched by parse and starts as
 * false.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserGuideModule extends BaseObject {

    public int guideType;
    public List<ContentModule> contents;
    public boolean isShowed = false;

    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        if (jSONObject == null) {
            return;
        }
        guideType = jSONObject.optInt("guide_type");
        // contents is assigned only when the key exists; otherwise it keeps its previous value,
        // null on a new instance.
        if (jSONObject.has("main_content")) {
            JSONArray main_content = jSONObject.optJSONArray("main_content");
            // A fresh ContentModule is passed to JsonUtil.parseList with the array as the item
            // type of the returned list.
            contents = new JsonUtil<ContentModule>().parseList(main_content, new ContentModule());
        }
    }

    public static class ContentModule extends BaseObject {
        public int stage;
        public String title;
        public String buttonText;
        public String bubbleIcon;
        public String bubbleTips;
        public String mainText;
        public String subText;

        @Override
        protected void parse(JSONObject jSONObject) {
            super.parse(jSONObject);
            if (jSONObject == null) {
                return;
            }
            // Each text falls back to "" when its key is missing.
            this.title = jSONObject.optString("title");
            this.buttonText = jSONObject.optString("button_text");
            this.bubbleIcon = jSONObject.optString("bubble_icon");
            this.bubbleTips = jSONObject.optString("bubble_tips");
            this.mainText = jSONObject.optString("main_text");
            this.subText = jSONObject.optString("sub_text");
        }
    }
}
