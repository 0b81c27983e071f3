/*
 * Parses a discount tag: its type, colours, text and background image, plus an optional list of
 * sub-tags, each a SubTag parsed through JsonUtil. SubTag collects its text_bg_colors array into a
 * list of strings, one entry per element.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountItem extends BaseObject {

    public int type;
    public String borderColor; //边框颜色;
    public String textBgColor; //背景颜色;
    public List<SubTag> mSubTags; //tags集合;
    public String textColor; //正文色;
    public String text; //正文;
    public String bgUrl; //背景图;

    public static class SubTag extends BaseObject {
        public String text; //文案;
        public List<String> textBgColors; //背景色或背景渐变色;
        public String textColor;
        public String textImgUrl; //图片Url;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            text = json.optString("text");
            textColor = json.optString("text_color");
            textImgUrl = json.optString("text_img_url");

            // Each element is read with optString, so ["#FF0000","#00FF00"] gives two entries in
            // the same order; the list stays null when the key is missing or is not an array.
            if (json.has("text_bg_colors")) {
                JSONArray array = json.optJSONArray("text_bg_colors");
                if (array != null) {
                    textBgColors = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        textBgColors.add(array.optString(i));
                    }
                }
            }

        }
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            type = json.optInt("type");
            borderColor = json.optString("border_color");
            textBgColor = json.optString("text_bg_colors");
            textColor = json.optString("text_color");
            text = json.optString("text");
            bgUrl = json.optString("bg_url");

            // mSubTags is set only when sub_tags is an array, and a blank SubTag is handed to
            // JsonUtil.parseList along with the array.
            if (json.has("sub_tags")) {
                JSONArray array = json.optJSONArray("sub_tags");
                if (array != null) {
                    SubTag item = new SubTag();
                    JsonUtil<SubTag> js = new JsonUtil<>();
                    mSubTags = js.parseList(array, item);
                }
            }
        }
    }
}
