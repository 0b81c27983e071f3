package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/** One share channel's text: channel id ("1" WeChat, "2" Moments ...), title, text, link and logo. */
public class ScarShareCommonModel extends BaseObject {

    public String shareChannel;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareLogoUrl;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        shareTitle = json.optString("share_title", shareTitle);
        shareContent = json.optString("share_content", shareContent);
        shareUrl = json.optString("share_url", shareUrl);
        shareLogoUrl = json.optString("share_icon_url", shareLogoUrl);
    }
}
