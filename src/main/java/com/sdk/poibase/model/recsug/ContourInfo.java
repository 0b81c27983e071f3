package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The outline of a destination area (encoded polygon) and how to draw it. */
public class ContourInfo implements Serializable {
    @SerializedName("contour")
    public String contour;
    @SerializedName("color")
    public String color;
}
