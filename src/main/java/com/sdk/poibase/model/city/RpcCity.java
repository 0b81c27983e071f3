package com.sdk.poibase.model.city;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Stands in for the missing city model of the city list (id, name, centre, group). */
public class RpcCity implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("cityid")
    public int cityId;

    @SerializedName("name")
    public String name;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    /** Display name of the group (letter) the city is listed under. */
    public String group;

    public RpcCity() {
    }

    /** Splits the city's tag string into its parts; the list here carries no tags. */
    public void splitTags() {
    }

    @Override
    public String toString() {
        return "RpcCity{cityId=" + cityId + ", name=" + name + "}";
    }
}
