package com.sdk.address.waypoint.enetity;

import com.sdk.poibase.WayPointDataPair;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the way-point page hands back: the way points in order, the end last. isChangedEnd tells
 * whether the end point was changed there too.
 */
public class WayPointResult implements Serializable {
    public ArrayList<WayPointDataPair> results = new ArrayList<>();
    public boolean isChangedEnd;
}
