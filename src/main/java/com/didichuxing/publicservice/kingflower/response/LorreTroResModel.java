package com.didichuxing.publicservice.kingflower.response;

import com.didichuxing.publicservice.resourcecontrol.pojo.DSplashResource;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LorreTroResModel implements Serializable {

    /**
     * TimelineManager sends popup timeline events only when this equals p_home_popup.
     */
    @SerializedName("resname") public String resName;
    /**
     * Left as a raw map, so Gson does no typed mapping inside material_data.
     */
    @SerializedName("material_data") public Map<String, Object> materialData;
    public String type;
    public String image;
    public String title;
    @SerializedName("sub_title") public String subTitle;

    @SerializedName("image_width") public int imageWidth;
    @SerializedName("image_height") public int imageHeight;
    public String link;
    public String address;
    public String note;
    public String btnTitle;
    /** Scene the resource is shown in (e.g. "mainFlow" for the home flow). */
    public String scene;

    @SerializedName("pope_data") public List<PopeModel> popeDatas;

    @SerializedName("activity_id") public int activityId;
    @SerializedName("slider_id") public int sliderId;

    /**
     * Lists of tracking URLs for impression, click and close; TrackEventHelper.trackURL takes
     * lists of this shape.
     */
    public List<String> imp_tracks;
    public List<String> click_tracks;
    public List<String> close_tracks;
    public boolean is_commercial_ad;
    public boolean is_external_commercial_ad;

    //S 统计使用
    public HashMap<String, Object> log_data = new HashMap<>();
    //E 统计使用

    public List<DSplashResource.TimesegsBean> timesegs;

    /** Ad platforms to ask, in order, when this resource is an ad slot. */
    public List<String> pre_load;
    /** The ad slot id of this resource when it is an ad slot. */
    public String tagid;
    /** The ad slot id and the platform tokens for it. */
    public TagIdTokens tagIdTokens;

    /** An ad slot id with the tokens a platform issued for it. */
    public static class TagIdTokens implements Serializable {
        public String tagid;
        public List<String> tokens;
    }

    /** Address of the page that shows several merged resources at once. */
    @SerializedName("multi_merge_address") public String multiMergeAddress;
    /** This resource's JSON as it came from the service, kept to hand on to a merged page. */
    public transient String oriJson;
}
