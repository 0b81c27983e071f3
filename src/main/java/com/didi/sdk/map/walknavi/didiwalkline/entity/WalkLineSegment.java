/*
 * Gson model of one leg of a walking route: its distance, its road name and its own point list.
 * getSegmentRoutePoints turns the raw points into common LatLng values, and WalkLine reads the
 * distance when asked for a segment by index.
 */
package com.didi.sdk.map.walknavi.didiwalkline.entity;

import com.didi.common.map.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class WalkLineSegment implements Serializable {
    @SerializedName("distance")
    public int segmentDistance;
    /**
     * Starts as an empty string, which remains when the reply omits route_name, because Gson runs
     * the field initialisers through the no-argument constructor.
     */
    @SerializedName("route_name")
    public String segmentName = "";
    @SerializedName("points")
    public ArrayList<WalkLinePoint> segmentRoutePoints;

    public String getSegmentName() {
        return this.segmentName;
    }

    public int getSegmentDistance() {
        return this.segmentDistance;
    }

    public ArrayList<LatLng> getSegmentRoutePoints() {
        // Returns a new list each call, empty when there are no points, with null entries skipped.
        ArrayList<LatLng> arrayList = new ArrayList<>();
        if (this.segmentRoutePoints != null) {
            Iterator<WalkLinePoint> it = this.segmentRoutePoints.iterator();
            while (it.hasNext()) {
                WalkLinePoint next = it.next();
                if (next != null) {
                    arrayList.add(next.convertToCommomLatlng());
                }
            }
        }
        return arrayList;
    }

    @Override
    public String toString() {
        return "WalkLineSegment{segmentRouteName='" + this.segmentName + "', segmentRouteDistance=" + this.segmentDistance + ", segmentRoutePoints=" + this.segmentRoutePoints + '}';
    }
}
