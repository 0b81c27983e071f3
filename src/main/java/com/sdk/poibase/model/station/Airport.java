package com.sdk.poibase.model.station;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An airport the user can pick as a station. */
public class Airport implements Serializable {
    @SerializedName("poiid")
    public String poiid;
    @SerializedName("displayname")
    public String displayname;
    @SerializedName("address")
    public String address;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("cityid")
    public int cityid;
    @SerializedName("cityname")
    public String cityname;
}
