package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;

import java.util.List;

/**
 * One planned route as a route engine holds it (navigation plan, walking line, straight line);
 * NaviRoute and the route drawers read it through this. Each engine answers what it knows; the
 * rest answers empty (null, 0, false).
 */
public interface INaviRouteDelegate {
    default List<LatLng> getPoints() { return null; }

    default List<LatLng> getRoutePoints() { return getPoints(); }

    default int getDistance() { return 0; }

    default int getDistanceAt(int index) { return 0; }

    default String getDistanceInfo() { return null; }

    default int getTime() { return 0; }

    default int getEta() { return 0; }

    default int getType() { return 0; }

    default int getValue(int digital) { return 0; }

    default LatLng getStartPoint() { return null; }

    default LatLng getEndPoint() { return null; }

    default LatLng getStartPosition() { return getStartPoint(); }

    default LatLng getEndPosition() { return getEndPoint(); }

    default LatLng getRouteStartPoint() { return getStartPoint(); }

    default LatLng getRouteDestPoint() { return getEndPoint(); }

    default LineOptions.MultiColorLineInfo[] getColorLineInfos() { return null; }

    default LineOptions.MultiColorLineInfo[] getLineColorInfos() { return getColorLineInfos(); }

    default LineOptions.MultiColorLineInfo[] getMultiColorLineInfos() { return getColorLineInfos(); }

    default List<LatLng> getViaPoints() { return null; }

    default List<LatLng> getExtraPoints() { return null; }

    default List<LatLng> getTrafficInsertPoint() { return null; }

    default List<Integer> getTrafficSegments() { return null; }

    default List<Integer> getSegmentIndexes() { return null; }

    default List<Integer> getRouteTrafficIndex() { return null; }

    default int getSegmentSize() { return 0; }

    default int getSegmentDistance(int segmentIndex) { return 0; }

    default List<WayPoint> getWayPoints() { return null; }

    /** Time (as {@link #getTime()}) to the destination; a delegate without a live state gives the whole route's. */
    default int getDestinationStateTime() { return getTime(); }

    /** Distance to the destination; a delegate without a live state gives the whole route's. */
    default int getDestinationStateDistance() { return getDistance(); }

    /** Time to the pass point of the index; 0 when the delegate has no pass-point state. */
    default int getPassPointStateTime(int index) { return 0; }

    /** Distance to the pass point of the index; 0 when the delegate has no pass-point state. */
    default int getPassPointStateDistance(int index) { return 0; }

    default List<String> getRoadNames() { return null; }

    default String getRouteId() { return null; }

    default String getRouteRecommendMsg() { return null; }

    default boolean hasFeeSegment() { return false; }

    default boolean isRouteTypePersonal() { return false; }
}
