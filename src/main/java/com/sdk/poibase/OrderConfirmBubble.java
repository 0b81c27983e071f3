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
    public static final String TYPE_LOC_INACCURATE = "loc_inaccurate";

    @SerializedName("type")
    public String type;
    @SerializedName("text")
    public String text;
    /** The start point's own state; never null, so an answer without it reads as no status. */
    @SerializedName("start_bubble")
    public StartBubble startBubble = new StartBubble();

    /** The start bubble part of the answer. */
    public static class StartBubble implements Serializable {
        @SerializedName("status_type")
        public String statusType;
    }

    /** The location is too inaccurate for the bubble to follow it. */
    public boolean isLocInaccurate() {
        return TYPE_LOC_INACCURATE.equals(type);
    }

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
