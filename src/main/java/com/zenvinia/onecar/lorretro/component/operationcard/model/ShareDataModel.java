package com.zenvinia.onecar.lorretro.component.operationcard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Share payload; the JSON uses lowercase keys apppath, webpageurl and appid.
 */
public class ShareDataModel implements Serializable {
    public String type;
    public String title;
    public String image;
    public String description;
    public String miniprogramType;
    @SerializedName("apppath")
    public String appPath;
    @SerializedName("webpageurl")
    public String webPageUrl;
    @SerializedName("appid")
    public String appId;


}
