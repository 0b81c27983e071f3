package com.sdk.poibase;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

/** Answer of the pick-up addition request: the text of the bubble over the start point. */
public class PickupAdditionInfo extends HttpResultBase {
    @SerializedName("bubble_info")
    public String bubbleInfo;

    @Override
    public String toString() {
        return "PickupAdditionInfo{errno=" + errno + ", bubbleInfo=" + bubbleInfo + '}';
    }
}
