/*
 * Snaps a coordinate onto a route shape with the native engine and records where it landed, as a
 * shape-point index plus an offset toward the next point. Instances compare by that position, so
 * sorting orders matched points along the route. Each instance may carry a map marker, which
 * remove takes off the map.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.Point;

import androidx.annotation.NonNull;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.PassengerCarEngineJNI;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;

import java.util.List;

public class GeoMatcher implements Comparable<GeoMatcher> {
    /**
     * 执行匹配任务点，匹配成功后为打在道路上的点
     */
    public LatLng point;

    /**
     * 匹配所用的时间，-1时表示失败
     */
    public long matchCost = -1;
    /**
     * 匹配点的下标
     * 公式截取pointLat：shapPoints[attachedPoint.prePointIndex].lat + (shapPoints[attachedPoint.prePointIndex+1].lat - shapPoints[attachedPoint.prePointIndex].lat) * offset
     * pointlng：shapPoints[attachedPoint.prePointIndex].lng + (shapPoints[attachedPoint.prePointIndex+1].lng - shapPoints[attachedPoint.prePointIndex].lng) * offset
     */
    public int coorIndex;
    /**
     * 和当前点的偏移量
     */
    public double shapOffset;
    /**
     * 匹配点对应的hawii marker
     */
    public Marker marker;

    public GeoMatcher(LatLng point) {
        this.point = point;
    }

    public int getCoorIndex() {
        return coorIndex;
    }

    public Marker getMarker() {
        return marker;
    }

    public long getMatchCost() {
        return matchCost;
    }

    public LatLng getPoint() {
        return point;
    }

    public double getShapOffset() {
        return shapOffset;
    }

    /**
     * 完成匹配，在此之前，需要将点加载进去
     */
    public GeoMatcher match(List<Point> shapPoints) {
        // Converts the point to server coordinates, asks the engine to attach it to shapPoints,
        // and stores the engine's return value in matchCost. On success, point becomes the
        // attached position and coorIndex and shapOffset are set. On failure, point is kept,
        // coorIndex becomes -1 and the offset 0. Returns this so calls can be chained.
        NavAttachedPoint attachedPoint = new NavAttachedPoint();
        Point tmpPoint = TransformUtil.latlngToServerPoint(getPoint());
        matchCost = PassengerCarEngineJNI.matchWithPointToSection(shapPoints, tmpPoint, attachedPoint);
        if (attachedPoint.attached != null) {
            point = attachedPoint.attached;
            coorIndex = attachedPoint.prePointIndex;
            shapOffset = attachedPoint.shapeOffset;
        } else {
            coorIndex = -1;
            shapOffset = 0;
        }
        return this;
    }

    /**
     * The reference is cleared, so a second call does nothing.
     */
    public void remove() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public String toString() {
        return "coorIndex=" + coorIndex + "\tshapOffset=" + shapOffset ;
    }

    /**
     * Orders by coorIndex, then shapOffset, so a failed match (-1) sorts before any matched point.
     * Example: (3, 0.2) < (3, 0.7) < (4, 0.1); equal pairs return 0.
     */
    @Override
    public int compareTo(@NonNull GeoMatcher o) {
        if (getCoorIndex() > o.getCoorIndex()) {
            return 1;
        } else if (getCoorIndex() == o.getCoorIndex()) {
            if (getShapOffset() > o.getShapOffset()) {
                return 1;
            } else if (getShapOffset() == o.getShapOffset()) {
                return 0;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }
}
