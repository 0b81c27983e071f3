package com.sdk.poibase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The pick-up bubble of the order confirm page, read from the bubble text JSON: its text and its
 * kind ("normal", "far_away" when the user is far from the point, "cross_road" when the point is
 * across a road).
 */
public class OrderConfirmBubble implements Serializable {
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_FAR_AWAY = "far_away";
    public static final String TYPE_CROSS_ROAD = "cross_road";

    @SerializedName("type")
    public String type;
    @SerializedName("text")
    public String text;

    public boolean isNormal() {
        return TYPE_NORMAL.equals(type);
    }

    public boolean isFarway() {
        return TYPE_FAR_AWAY.equals(type);
    }

    public boolean isCrossRoad() {
        return TYPE_CROSS_ROAD.equals(type);
    }
}
