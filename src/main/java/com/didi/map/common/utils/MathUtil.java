package com.didi.map.common.utils;

import android.graphics.PointF;

import com.didi.map.outer.model.LatLng;

public class MathUtil {
    
    /**
     * 角度：[-180°,180°]
     *
     * @param degrees 角度
     * @return -180°,180°
     */
    public static double normalizeDegrees(double degrees) {
        // % keeps the sign of the dividend, so the value folds from (-360, 360). For example 370
        // becomes 10, -190 becomes 170, and 540 stays 180.
        degrees = degrees % 360;
        
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees < -180) {
            degrees += 360;
        }
        
        return degrees;
    }
    
    /**
     * The angle as the shortest turn, in [-180°, 180°]; 270 becomes -90.
     */
    public static float calShortestAngleDistance(float angle) {
        return (float) normalizeDegrees(angle);
    }

    /**
     * The shortest turn from one heading to another, in [-180°, 180°]; 350 to 10 gives 20.
     */
    public static float calShortestAngleDistance(float from, float to) {
        return (float) normalizeDegrees(to - from);
    }

    // 计算两点的欧式距离
    public static double distance(LatLng p1, LatLng p2) {
        // Planar distance in degrees with longitude as x and latitude as y; Earth curvature is
        // ignored.
        double dx = p1.longitude - p2.longitude;
        double dy = p1.latitude - p2.latitude;
        return Math.sqrt((dx * dx) + (dy * dy));
    }
    
    // 计算点到线段的最短距离
    public static double distanceToSegment(LatLng p, LatLng p1, LatLng p2) {
        double a = distance(p, p1);
        double b = distance(p, p2);
        double c = distance(p1, p2);
        // If the distance from p to p1, p2 is equal to c, then
        // p is exactly on the line and the distance from it to
        // the line is 0.
        if ((a + b) == c) return 0.0;
        
        // Below 1e-6 the segment is treated as a single point.
        if (c <= 1e-6) {
            // A degenerate case - p1 == p2.
            return a;
        } else if ((a * a) >= (b * b) + (c * c)) {
            // The angle at p2 is not acute, so p2 is the nearest point.
            return b;
        } else if ((b * b) >= (a * a) + (c * c)) {
            // The angle at p1 is not acute, so p1 is the nearest point.
            return a;
        } else {
            // Based on Heron's formula for the area of a triangle
            // given its three sides.
            double s = (a + b + c) / 2.0;
            double area = Math.sqrt(s * (s - a) * (s - b) * (s - c));
            // height over the base p1-p2
            return 2.0 * area / c;
        }
    }
    
    // 计算交点
    public static PointF intersectLines(PointF a, PointF b, PointF c, PointF d) {
        // point of intersection
        PointF point = new PointF();
        // Vertical lines have no slope, so either one gives null, as parallel lines do.
        if (b.x == a.x || d.x == c.x) {
            return null;
        }
        
        float m1 = (b.y - a.y) / (b.x - a.x);
        float m2 = (d.y - c.y) / (d.x - c.x);
        if (m1 == m2) {
            // Both lines have the same slope
            return null;
        }
        
        // b1 is the y-intercept in y = m1 * x + b1, e.g. a (0,0) and b (2,2) give m1 = 1 and b1 =
        // 0.
        float b1 = (a.y * b.x - b.y * a.x) / (b.x - a.x);
        float b2 = (c.y * d.x - d.y * c.x) / (d.x - c.x);
        
        // Calculate the x coordinate from the equations
        float x = (b2 - b1) / (m1 - m2);
        // Plug x into the second edge formula to get y
        // y = mx + b
        float y = m2 * x + b2;
        point.set(x, y);
        
        // Return the point
        return point;
    }
    
    /**
     * Moves p1 by len degrees on each axis away from p2; an equal coordinate moves in the positive
     * direction. Example: p1 (lat 10, lng 20), p2 (11, 21), len 1 gives (9, 19).
     */
    public static LatLng offsetLatLng(LatLng p1, LatLng p2, int len) {
        double x;
        double y;
        if (p2.longitude > p1.longitude) {
            x = p1.longitude - len;
        } else {
            x = p1.longitude + len;
        }
        if (p2.latitude > p1.latitude) {
            y = p1.latitude - len;
        } else {
            y = p1.latitude + len;
        }
        LatLng pN = new LatLng(y, x);
        return pN;
    }
    
    /**
     * True only when p is within radius (plus 1e-6) and its projection falls between p1 and p2.
     */
    public static boolean isPointNearSegment(LatLng p, double radius, LatLng p1, LatLng p2) {
        double distToSegment = distanceToSegment(p, p1, p2);
        if (distToSegment - radius > 1e-6) {
            return false;
        }
        
        LatLng proj = projectPointOntoLine(p, p1, p2);
        
        return isBetween(proj, p1, p2);
    }
    
    public static LatLng projectPointOntoLine(LatLng p, LatLng c, LatLng d) {
        double slope;
        double x;
        double y;
        
        // A NaN slope marks a near-vertical line; only the slope entry is used here.
        double[] slope_int = computeLineSlopeIntercept(c, d);
        
        slope = slope_int[0];
        if (Double.isNaN(slope)) {
            x = c.longitude;
            y = p.latitude;
        } else if (slope == 0) {
            x = p.longitude;
            y = c.latitude;
        } else {
            // Foot of the perpendicular, e.g. slope 1, c at (0,0) and p at lat 2, lng 0 give x =
            // 1, y = 1.
            x = (slope * (p.latitude - c.latitude) + slope * slope *
                    c.longitude + p.longitude) / (slope * slope + 1);
            y = slope * (x - c.longitude) + c.latitude;
        }
        return new LatLng(y, x);
    }
    
    /**
     * The slope is latitude per longitude. It is NaN when the longitudes differ by less than 1e-6
     * and 0 when the latitudes do.
     */
    private static double[] computeLineSlopeIntercept(LatLng a, LatLng b) {
        double slope = Double.NaN;
        double y_intercept;
        if (Math.abs(a.longitude - b.longitude) < 1e-6) {
            y_intercept = Double.NaN;
        } else if (Math.abs(a.latitude - b.latitude) < 1e-6) {
            slope = 0.0;
            y_intercept = a.latitude;
        } else {
            slope = (b.latitude - a.latitude) /
                    (b.longitude - a.longitude);
            y_intercept = (b.longitude * a.latitude - a.longitude * b.latitude) /
                    (b.longitude - a.latitude);
        }
        
        return new double[]{slope, y_intercept};
    }
    
    /**
     * True when a lies on segment bc within 1e-6, where ab + ac equals bc.
     */
    private static boolean isBetween(LatLng a, LatLng b, LatLng c) {
        double ab = distance(a, b);
        double ac = distance(a, c);
        double bc = distance(b, c);
        return (Math.abs(ab + ac - bc) < 1e-06);
    }
}
