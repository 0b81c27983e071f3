package com.sdk.poibase.model.minibus;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.ContentAndColor;

import java.io.Serializable;

/** Texts of a mini-bus pick-up: the bubble over the marker, the bottom card and the dialog layer. */
public class MiniBusCardInfo implements Serializable {
    @SerializedName("bubble_top")
    public ContentAndColor bubbleTop;
    @SerializedName("bubble_bottom")
    public ContentAndColor bubbleBottom;
    @SerializedName("bottom_card")
    public BottomCard bottomCard;
    @SerializedName("bottom_layer_info")
    public BottomLayerInfo bottomLayerInfo;

    public static class BottomCard implements Serializable {
        @SerializedName("card_top")
        public ContentAndColor cardTop;
    }

    public static class BottomLayerInfo implements Serializable {
        @SerializedName("layer_top")
        public ContentAndColor layerTop;
        @SerializedName("layer_bottom")
        public ContentAndColor layerBottom;
    }
}
