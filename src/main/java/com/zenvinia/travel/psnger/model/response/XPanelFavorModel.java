/*
 * Plain data model for a favour panel with no parse override, filled by Gson binding: annotated
 * fields use the snake_case keys shown, while title, subtitle and content use their own names as
 * keys.
 */
package com.zenvinia.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.List;

public class XPanelFavorModel extends BaseObject {

    public String title;
    public String subtitle;
    public String content;
    @SerializedName("show_type")
    public int showType;
    @SerializedName("background_url")
    public String backgroundUrl;
    @SerializedName("can_donate")
    public int canDonate;
    @SerializedName("tag_list")
    public List<String> tagList;
    @SerializedName("img_urls")
    public List<String> imgUrls;
}
