package com.sdk.poibase.model.minibus;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.ContentAndColor;

import java.io.Serializable;

/** The bubble shown over a mini-bus start or end point. */
public class MiniBusBubble implements Serializable {
    @SerializedName("bubble_info")
    public ContentAndColor bubbleInfo;

    @Override
    public String toString() {
        return "MiniBusBubble{bubbleInfo=" + bubbleInfo + '}';
    }
}
