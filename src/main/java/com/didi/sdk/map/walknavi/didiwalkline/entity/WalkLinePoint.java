package com.didi.sdk.map.walknavi.didiwalkline.entity;

import com.didi.common.map.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One point of a walking route as mapped by Gson from the response.
 */
public class WalkLinePoint implements Serializable {
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;

    public LatLng convertToCommomLatlng() {
        return new LatLng(this.lat, this.lng);
    }
}
