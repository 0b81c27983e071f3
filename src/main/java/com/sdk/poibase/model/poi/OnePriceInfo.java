package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A fixed-price ride suggestion shown in the address list (route names, texts, button). */
public class OnePriceInfo implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("start_poi_name")
    public String startPoiName;
    @SerializedName("end_poi_name")
    public String endPoiName;
    @SerializedName("poi_connect_icon")
    public String poiConnectIcon;
    @SerializedName("rec_tag")
    public com.sdk.poibase.model.RpcPoiBaseInfoTag recTag;
    @SerializedName("right_content")
    public String rightContent;
    @SerializedName("right_content_color")
    public String rightContentColor;
    @SerializedName("right_sub_content")
    public String rightSubContent;
    @SerializedName("right_button_icon")
    public String right_button_icon;
    @SerializedName("right_button_text")
    public String right_button_text;
    /** Page opened when the card is tapped. */
    @SerializedName("jump_url")
    public String jumpUrl;
    /** Urls requested when the card is shown (impression tracking). */
    @SerializedName("imp_track_urls")
    public java.util.ArrayList<String> impTrackUrls;
}
