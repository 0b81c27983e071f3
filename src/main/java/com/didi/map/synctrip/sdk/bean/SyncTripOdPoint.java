package com.didi.map.synctrip.sdk.bean;

import com.didi.common.map.model.LatLng;
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper;

/**
 * Waypoint information.
 */
public class SyncTripOdPoint implements java.io.Serializable {
    public LatLng pointLatLng; // Position.
    public String pointPoiName; // Name of POI.
    public String pointPoiId; // Id of POI.
    public String pointChooseFlag; // Selection flag of the point.
    public int pointIndex;
    /** Kind of the travel point (start, pass point, end) as the route server numbers it. */
    public int odType;
    /** Icon resource of the point's marker; 0 when the point has none. */
    public int resId;
    /** Description shown under the point's name (e.g. a minibus station hint). */
    public String desContent;
    /** Side of the icon the name label is drawn on; null draws it on the right. */
    public AddressNameMarkerWrapper.TextSideType textSideType;
    /** Extra left/right shift of the name label (fraction of its width); -1f for none. */
    public float nameMarkerAddAuthorU = -1f;
    /** Extra up/down shift of the name label (fraction of its height); -1f for none. */
    public float nameMarkerAddAuthorV = -1f;
    /** Icon anchor u; -1f keeps the default. */
    public float authorU = -1f;
    /** Icon anchor v; -1f keeps the default. */
    public float authorV = -1f;

    public SyncTripOdPoint() {
    }

    /** A point given only by its marker icon and the icon's anchor (u, v). */
    public SyncTripOdPoint(int resId, float authorU, float authorV) {
        this.resId = resId;
        this.authorU = authorU;
        this.authorV = authorV;
    }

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
