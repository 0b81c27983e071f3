/*
 * Parses a reply guarantee card from JSON into texts, image and video links, a type and a
 * compensation id; a null object leaves all fields unset.
 */
package com.zenvinia.travel.psnger.model.response.wait;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class ReplyGuaranteeCard extends BaseObject {

    public String buttonText;
    public String contentText;
    public String imgUrl;
    public String source;//来源
    public String subTitle;//副标题
    public String title;//主标题
    public String videoUrl;
    public int type;
    public String compensationId;


    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        title = json.optString("title");
        source = json.optString("source");
        // The subtitle key has no underscore here, and the content key fills contentText.
        subTitle = json.optString("subtitle");
        videoUrl = json.optString("video_url");
        buttonText = json.optString("button_text");
        // type is 0 when the key is absent.
        type = json.optInt("type");
        compensationId = json.optString("compensation_id");
        contentText = json.optString("content");
        imgUrl = json.optString("img_url");
    }

}
