package com.sdk.poibase.model;

import java.io.Serializable;

/** Stands in for the missing text-with-colours model the POI service sends for labels. */
public class ContentAndColor implements Serializable {
    private static final long serialVersionUID = 1L;

    public String content;
    /** Name shown in the chip (business district attribute). */
    public String name;
    public String contentColor;
    public String backgroundColor;
    public String borderColor;
    public String icon;
    /** Icon drawn in front of the text (the departure bottom card line). */
    public String iconUrl;
    public String url;
    public String jumpUrl;
    public String contentDesc;
    public String contentAddition;
    /** Style ranges (colour, size) applied to the content. */
    public java.util.ArrayList<com.sdk.poibase.model.poi.AddressAttribute> contentattribute;
    /** Label kind (e.g. "average", "chain_tag"); null for a plain label. */
    public String type;
    /** 0: a label that does not fit is left out; 1: it is shortened with an ellipsis. */
    public int lineBreakMode;
    /** Left end of a left-to-right gradient ending in backgroundColor; empty for a flat background. */
    public String backgroundColorLeft;
    public String underLineColor;
    /** Border width, minimum width and inner padding, in dp. */
    public float borderWidth;
    public float minWidth;
    public float padding;
    /** The labels of a chain label, left to right. */
    public java.util.ArrayList<ContentAndColor> items;
    /** Mini-bus point bubble (MiniBusBubble.bubbleInfo): the texts above and below the line. */
    @com.google.gson.annotations.SerializedName("bubble_top")
    public ContentAndColor bubbleTop;
    @com.google.gson.annotations.SerializedName("bubble_bottom")
    public ContentAndColor bubbleBottom;
}
