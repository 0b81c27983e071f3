package com.didi.map.synctrip.sdk.bean;

import com.didi.common.map.model.LatLng;

/**
 * Waypoint information.
 */
public class SyncTripOdPoint {
    public LatLng latLng; // Position.
    public String poiName; // Name of POI.
    public String poiId; // Id of POI.
    public String chooseFlag; // Selection flag of the point.
    public int pointIndex;

    @Override
    public String toString() {
        // pointIndex is left out, so two points that differ only in index print the same.
        return "SyncTripOdPoint{" +
                "pointLatLng=" + latLng +
                ", pointPoiName='" + poiName + '\'' +
                ", pointPoiId='" + poiId + '\'' +
                ", pointChooseFlag='" + chooseFlag + '\'' +
                '}';
    }
}
