/*
 * Adapts a plain list of LatLng points to the INaviRouteDelegate interface so a walking line can
 * be handled as a navigation route. Only the point list carries data: the start point, destination
 * and route points come from it, and the distance info is the straight-line distance between its
 * first and last points. Every other member returns an empty string, zero, false, an empty array
 * or null.
 */
package com.didi.sdk.walknavigationline.convert;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.common.navigation.data.WayPoint;
import com.didi.sdk.walknavigationline.util.DistanceUtil;

import java.util.List;

public class WalkNavigationLineDelegate implements INaviRouteDelegate {

    /**
     * Holds the caller's list itself, not a copy, and may be null, which each getter below checks.
     */
    public final List<LatLng> points;
    
    public WalkNavigationLineDelegate(List<LatLng> points) {
        this.points = points;
    }
    
    @Override
    public String getRouteId() {
        return "";
    }

    @Override
    public int getSegmentSize() {
        return 0;
    }

    @Override
    public int getSegmentDistance(int segmentIndex) {
        return 0;
    }

    @Override
    public boolean hasFeeSegment() {
        return false;
    }

    @Override
    public boolean isRouteTypePersonal() {
        return false;
    }

    @Override
    public int getTime() {
        return 0;
    }

    @Override
    public String getDistanceInfo() {
        String str = "";
        // A null list or one with fewer than two points gives an empty string.
        if (points != null && points.size() >= 2){
            LatLng srcPoint = points.get(0);
            LatLng desPoint = points.get(points.size() - 1);
            // Measures only the straight line between the endpoints, ignoring the path between
            // them, and the int cast truncates, so 12.9 becomes 12.
            int distance = (int) DistanceUtil.INSTANCE.distanceBetween(srcPoint, desPoint);
            // A zero or negative result, such as from identical endpoints, is reported as an empty
            // string rather than "0".
            if (distance <= 0) {
                return "";
            } else {
                return String.valueOf(distance);
            }
        }
        return str;
    }

    @Override
    public String getRouteRecommendMsg() {
        return "";
    }

    @Override
    public LatLng getRouteStartPoint() {
        // Start and destination both need at least two points, so a one-point list returns null
        // here even though it has a first element.
        if (points != null && points.size() >= 2){
            LatLng srcPoint = points.get(0);
            return srcPoint;
        }
        return null;
    }

    @Override
    public LatLng getRouteDestPoint() {
        if (points != null && points.size() >= 2){
            LatLng desPoint = points.get(points.size() - 1);
            return desPoint;
        }
        return null;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        if (points == null){
            return null;
        }
        return points;
    }

    @Override
    public LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        return new LineOptions.MultiColorLineInfo[0];
    }

    @Override
    public List<Integer> getRouteTrafficIndex() {
        return null;
    }

    @Override
    public List<LatLng> getTrafficInsertPoint() {
        return null;
    }

    @Override
    public List<WayPoint> getWayPoints() {
        return null;
    }

    @Override
    public List<String> getRoadNames() {
        return null;
    }
}
