package com.sdk.poibase.model.minibus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The circle drawn round a mini-bus station area: radius in metres and its colours ("#AARRGGBB"). */
public class MiniBusRadius implements Serializable {
    @SerializedName("radius")
    public float radius;
    @SerializedName("color")
    public String color;
    @SerializedName("border_color")
    public String border_color;
}
