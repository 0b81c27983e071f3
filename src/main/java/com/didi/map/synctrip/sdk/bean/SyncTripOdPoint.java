package com.didi.map.synctrip.sdk.bean;

import com.didi.common.map.model.LatLng;

/**
 * Waypoint information.
 */
public class SyncTripOdPoint {
    public LatLng pointLatLng; // Position.
    public String pointPoiName; // Name of POI.
    public String pointPoiId; // Id of POI.
    public String pointChooseFlag; // Selection flag of the point.
    public int pointIndex;
    /** Icon resource of the point's marker; 0 when the point has none. */
    public int resId;

    @Override
    public String toString() {
        // pointIndex is left out, so two points that differ only in index print the same.
        return "SyncTripOdPoint{" +
                "pointLatLng=" + pointLatLng +
                ", pointPoiName='" + pointPoiName + '\'' +
                ", pointPoiId='" + pointPoiId + '\'' +
                ", pointChooseFlag='" + pointChooseFlag + '\'' +
                '}';
    }
}
