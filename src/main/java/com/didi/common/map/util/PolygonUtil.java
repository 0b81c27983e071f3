/*
 * Tests whether a geographic point lies inside a polygon. It projects every vertex and the point
 * to screen pixels with the map's projection, then runs an even-odd ray-casting test on those
 * pixel coordinates.
 */
package com.didi.common.map.util;

import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断经纬度坐标点是否在图形内
 */

public class PolygonUtil {
    private static boolean containsPoint(List<PointF> vertices, PointF point) {
        if (CollectionUtil.isEmpty(vertices) || point == null) {
            return false;
        }
        PointF[] verticesArray = vertices.toArray(new PointF[vertices.size()]);
        return isPointInPolygon(verticesArray, point);
    }

    private static boolean isPointInPolygon(PointF[] vertices, PointF point) {
        boolean contained = false;
        // j trails i by one and starts at the last vertex, so each pass tests the edge from vertex
        // j to vertex i and the polygon closes on itself.
        for (int i = 0, j = vertices.length - 1; i < vertices.length; j = i++) {
            // An edge counts when it straddles the point's y and its crossing x lies right of the
            // point; each such crossing flips the result. The straddle test also keeps horizontal
            // edges out of the division. Example: for the square (0,0),(10,0),(10,10),(0,10) and
            // point (5,5), only the right edge crosses (x=10 > 5), so the result is true.
            if (((vertices[i].y > point.y) != (vertices[j].y > point.y)) &&
                    (point.x < (vertices[j].x - vertices[i].x) * (point.y - vertices[i].y) /
                            (vertices[j].y - vertices[i].y) + vertices[i].x)) {
                contained = !contained;
            }
        }
        return contained;
    }

    public static boolean containsLatLng(Map map, List<LatLng> vertices, LatLng point) {
        if (CollectionUtil.isEmpty(vertices) || point == null) {
            return false;
        }

        List<PointF> convertPoints = new ArrayList<>();
        for (LatLng latLng : vertices) {
            // Null vertices are skipped, and the polygon is built from the remaining ones.
            if (latLng != null) {
                PointF convertPoint = map.getProjection().toScreenLocation(latLng);
                convertPoints.add(convertPoint);
            }
        }

        PointF checkPoint = map.getProjection().toScreenLocation(point);
        return containsPoint(convertPoints, checkPoint);
    }
}
