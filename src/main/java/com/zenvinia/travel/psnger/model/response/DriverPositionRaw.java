package com.zenvinia.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A driver's position as the server sends it: coordinates and distance as text, arrival time in seconds. */
class DriverPositionRaw implements Serializable {

    @SerializedName("lng")
    public String lng;
    @SerializedName("lat")
    public String lat;
    @SerializedName("distance")
    public String distance;
    @SerializedName("arrived_time")
    public int arrivedTime;
}
