package com.sdk.poibase.model.poi;

import java.io.Serializable;

/** Stands in for the missing drawing style of a fence: colours as "#rrggbb" text, width as a number text. */
public class FenceStyle implements Serializable {
    private static final long serialVersionUID = 1L;

    public String fenceFillColor;
    public String fenceStrokeColor;
    public String fenceStrokeWidth;
}
