package com.sdk.poibase.model;

import java.io.Serializable;

/** Stands in for the missing text-with-colours model the POI service sends for labels. */
public class ContentAndColor implements Serializable {
    private static final long serialVersionUID = 1L;

    public String content;
    public String contentColor;
    public String backgroundColor;
    public String borderColor;
    public String icon;
    public String url;
    public String jumpUrl;
    public String contentDesc;
    public String contentAddition;
    /** Style ranges (colour, size) applied to the content. */
    public java.util.ArrayList<com.sdk.poibase.model.poi.AddressAttribute> contentattribute;
}
