/*
 * Gson-mapped share payload. webpageurl, appid and apppath are mapped through SerializedName, and
 * the other fields are read under their own names.
 */
package com.didichuxing.publicservice.kingflower;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareDataModel implements Serializable {

    public String title;

    public String description;

    public String type;

    @SerializedName("webpageurl")
    public String webPageUrl;

    @SerializedName("appid")
    public String appId;

    @SerializedName("apppath")
    public String appPath;

    public String image;

    public String miniprogramType;
}
