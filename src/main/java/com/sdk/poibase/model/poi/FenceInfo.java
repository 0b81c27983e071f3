package com.sdk.poibase.model.poi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stands in for the missing fence model of the POI service: an area (polygon) around a place, whether
 * to draw it, how, and whether a pin inside it is pulled to a recommended point (infenceAbsorb 2).
 */
public class FenceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String fenceId;
    public int drawFence;
    public int infenceAbsorb;
    public ArrayList<FenceLatLng> polygon;
    public FenceStyle fenceStyle;
    /** Text of the departure bubble while the pin is inside the fence. */
    public String fenceBubbleDesc;
}
