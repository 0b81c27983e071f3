package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A brand logo shown on the map at a point. */
public class MapBrandInfo implements Serializable {
    @SerializedName("icon")
    public String icon;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
}
