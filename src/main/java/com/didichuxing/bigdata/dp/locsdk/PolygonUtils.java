/*
 * Tests whether a longitude/latitude point lies inside any of a set of polygons parsed from a text
 * fence string. Each point is stored as {lng, lat}. isPointInPolygon first rejects points outside
 * the polygon's bounding box and then casts a ray toward increasing longitude, counting edge
 * crossings; an odd count means inside. parseFences skips malformed parts, so the result holds
 * only polygons with at least three numeric points.
 */
package com.didichuxing.bigdata.dp.locsdk;

import java.util.ArrayList;
import java.util.List;

public class PolygonUtils {
    /**
     * An empty polygon list gives false.
     */
    public static boolean isPointInAnyPolygon(double lng, double lat, List<List<double[]>> polygons) {
        for (List<double[]> polygon : polygons) {
            if (isPointInPolygon(new double[]{lng, lat}, polygon)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPointInPolygon(double[] point, List<double[]> polygon) {
        // Fewer than three vertices cannot enclose an area.
        if (polygon == null || polygon.size() < 3) {
            return false;
        }

        // 先进行快速边界检查
        double minLng = Double.POSITIVE_INFINITY;
        double maxLng = Double.NEGATIVE_INFINITY;
        double minLat = Double.POSITIVE_INFINITY;
        double maxLat = Double.NEGATIVE_INFINITY;

        for (double[] coord : polygon) {
            minLng = Math.min(minLng, coord[0]);
            maxLng = Math.max(maxLng, coord[0]);
            minLat = Math.min(minLat, coord[1]);
            maxLat = Math.max(maxLat, coord[1]);
        }

        // Points exactly on the box edge pass this check and go on to the ray test.
        if (point[0] < minLng || point[0] > maxLng || point[1] < minLat || point[1] > maxLat) {
            return false;
        }

        // 使用射线法判断点是否在多边形内
        int count = 0;
        int n = polygon.size();

        for (int i = 0; i < n; i++) {
            // (i + 1) % n joins the last vertex back to the first, closing the ring.
            if (rayIntersectsSegment(point, polygon.get(i), polygon.get((i + 1) % n))) {
                count++;
            }
        }

        return count % 2 == 1;
    }

    /**
     * Counts a crossing when the segment spans p's latitude and meets the ray strictly east of p.
     * Example: for the square (0,0),(2,0),(2,2),(0,2) and p (1,1), edge (2,0)-(2,2) meets at lng 2
     * > 1 and counts, edge (0,2)-(0,0) meets at lng 0 and does not, and the horizontal edges are
     * skipped, so the count is 1 and p is inside.
     */
    private static boolean rayIntersectsSegment(double[] p, double[] p1, double[] p2) {
        double lng1 = p1[0];
        double lat1 = p1[1];
        double lng2 = p2[0];
        double lat2 = p2[1];

        // The half-open test (one end strictly below, the other at or above) counts a vertex on
        // the ray's latitude only once, and it excludes horizontal edges, so lat2 - lat1 below is
        // never zero.
        if (lat1 < p[1] && lat2 >= p[1] || lat2 < p[1] && lat1 >= p[1]) {
            double intersectLng = (p[1] - lat1) * (lng2 - lng1) / (lat2 - lat1) + lng1;
            return intersectLng > p[0];
        }
        return false;
    }

    /**
     * Input looks like "x,y;x,y;x,y|x,y;...": '|' separates polygons, ';' separates points, and
     * ',' separates longitude from latitude. Null or empty input gives an empty list.
     */
    public static List<List<double[]>> parseFences(String fences) {
        List<List<double[]>> polygonList = new ArrayList<>();
        if (fences == null || fences.isEmpty()) {
            return polygonList;
        }

        String[] polygons = fences.split("\\|");
        for (String polygon : polygons) {
            if (polygon == null || polygon.trim().isEmpty()) {
                continue;
            }
            List<double[]> coords = new ArrayList<>();
            String[] points = polygon.split(";");
            for (String point : points) {
                if (point == null || point.trim().isEmpty()) {
                    continue;
                }
                String[] coord = point.split(",");
                if (coord.length != 2) {
                    continue;
                }

                try {
                    coords.add(new double[]{
                            Double.parseDouble(coord[0]),
                            Double.parseDouble(coord[1])
                    });
                } catch (NumberFormatException e) {
                    // ignore
                }
            }

            // Polygons left with fewer than three valid points are dropped.
            if (coords.size() >= 3) {
                polygonList.add(coords);
            }
        }
        return polygonList;
    }
}
