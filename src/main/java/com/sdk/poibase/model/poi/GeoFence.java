package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The geo fence a point lies in (id and kind). */
public class GeoFence implements Serializable {
    @SerializedName("id")
    public int[] id;
    @SerializedName("type")
    public int type;
}
