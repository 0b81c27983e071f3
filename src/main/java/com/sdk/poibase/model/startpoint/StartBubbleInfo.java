package com.sdk.poibase.model.startpoint;

import com.sdk.poibase.model.ContentAndColor;

import java.io.Serializable;

/** Stands in for the missing departure bubble model (top and bottom lines of the start bubble). */
public class StartBubbleInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public ContentAndColor bubbleTop;
    public ContentAndColor bubbleBottom;
    public ContentAndColor bubbleInfo;
}
