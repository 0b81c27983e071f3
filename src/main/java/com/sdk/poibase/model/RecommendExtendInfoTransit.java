package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A transit line serving a place (bus or metro): its name and colours. */
public class RecommendExtendInfoTransit implements Serializable {
    @SerializedName("name")
    public String name;
    /** Background colour, "#RRGGBB". */
    @SerializedName("color")
    public String color;
    @SerializedName("text_color")
    public String textColor;
    @SerializedName("icon")
    public String icon;
}
