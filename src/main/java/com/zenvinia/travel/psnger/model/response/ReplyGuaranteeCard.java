/*
 * Holds one card's texts, media links and type, read from a flat JSON object: BaseObject parses
 * the object first, then each key is copied into its field.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class ReplyGuaranteeCard extends BaseObject {

    public String title;
    public String subTitle;
    public String videoUrl;
    public String buttonText;
    public String contentText;
    public int type;
    public String compensationId;
    public String imgUrl;
    public String source;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }

        title = jsonObject.optString("title");
        source = jsonObject.optString("source");
        // The key here is subtitle, with no underscore, unlike sub_title in DiversionGuide.
        subTitle = jsonObject.optString("subtitle");
        videoUrl = jsonObject.optString("video_url");
        buttonText = jsonObject.optString("button_text");
        // A missing type reads as 0.
        type = jsonObject.optInt("type");
        compensationId = jsonObject.optString("compensation_id");
        contentText  = jsonObject.optString("content");
        imgUrl = jsonObject.optString("img_url");
    }
}
