/*
 * Gson model of one walking route in a search reply: totals as text, the full point list and its
 * per-segment breakdown. Getters turn the raw WalkLinePoint entries into common LatLng values and
 * guard against missing lists, answering null, 0 or an empty list as each method shows.
 * WalkLineDelegate reads this class through these getters.
 */
package com.didi.sdk.map.walknavi.didiwalkline.entity;

import com.didi.common.map.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class WalkLine implements Serializable {
    @SerializedName("distance_all")
    public String distanceInfo;
    @SerializedName("points")
    public ArrayList<WalkLinePoint> points;
    @SerializedName("route_id")
    public String routeId;
    @SerializedName("routes_info")
    public ArrayList<WalkLineSegment> subRouteInfos;
    @SerializedName("time_all")
    public String time;

    public String getDistanceInfo() {
        // Plain concatenation, so a missing distance_all gives the text "null" followed by the
        // suffix.
        return this.distanceInfo + "\u7c73";
    }

    public String getTime() {
        return this.time;
    }

    public String getRouteId() {
        return this.routeId;
    }

    public LatLng getRouteStartPoint() {
        // Lines with fewer than two points have no defined start; a null first entry also yields
        // null rather than the next point.
        if (this.points == null || this.points.size() < 2) {
            return null;
        }
        if (this.points.get(0) != null) {
            return this.points.get(0).convertToCommomLatlng();
        }
        return null;
    }

    public LatLng getRouteDestPoint() {
        if (this.points == null || this.points.size() < 2) {
            return null;
        }
        // Uses the last entry only; a null there returns null and no earlier point is tried.
        if (this.points.get(this.points.size() - 1) != null) {
            return this.points.get(this.points.size() - 1).convertToCommomLatlng();
        }
        return null;
    }

    public ArrayList<LatLng> getRoutePoints() {
        // Always returns a new list, empty when points is null, and skips null entries.
        ArrayList<LatLng> arrayList = new ArrayList<>();
        if (this.points != null) {
            Iterator<WalkLinePoint> it = this.points.iterator();
            while (it.hasNext()) {
                WalkLinePoint next = it.next();
                if (next != null) {
                    arrayList.add(next.convertToCommomLatlng());
                }
            }
        }
        return arrayList;
    }

    public ArrayList<WalkLineSegment> getSubRouteInfos() {
        return this.subRouteInfos;
    }

    public ArrayList<String> getRoadNames() {
        return null;
    }

    public int getSegmentSize() {
        if (this.subRouteInfos != null) {
            return this.subRouteInfos.size();
        }
        return 0;
    }

    public int getSegmentDistance(int i) {
        // Bounds-checked lookup: with three segments, i = 2 reads the last one, while i = 3 or i =
        // -1 returns 0.
        if (i < 0) {
            return 0;
        }
        if (this.subRouteInfos != null && this.subRouteInfos.size() - 1 >= i) {
            return this.subRouteInfos.get(i).getSegmentDistance();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "WalkLine{routeId='" + this.routeId + "', distanceAll='" + this.distanceInfo + "', timeAll='" + this.time + "', points=" + this.points + ", subRoutInfos=" + this.subRouteInfos + '}';
    }
}
