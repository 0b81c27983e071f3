/*
 * Static helpers that work in radians: angle wrapping, Mercator projection of latitude and its
 * inverse, the haversine term, and clamping to the unit interval.
 */
package com.didi.map.google;

public class MathUtil {
    public static double normalizeRadians(double angle, double min, double max) {
        // Angles already in [-π, π) pass through; others are shifted by π, reduced into [0, 2π)
        // and shifted back, so 4 becomes about -2.28.
        return angle >= -3.141592653589793D && angle < 3.141592653589793D ? angle : -3.141592653589793D + wrapTwoPi(angle - -3.141592653589793D, 3.141592653589793D - -3.141592653589793D);
    }

    public static double mercatorY(double lat) {
        return Math.log(Math.tan(0.7853981633974483D + lat * 0.5D));
    }

    public static double inverseMercatorY(double y) {
        return 2.0D * Math.atan(Math.exp(y)) - 1.5707963267948966D;
    }

    public static double halfSinSquared(double x) {
        double s = Math.sin(0.5D * x);
        return s * s;
    }

    public static double greatCircleAngle(double lat1, double lng1, double lng2) {
        // Returns the haversine of the central angle when the first two arguments are latitudes
        // and the third is the longitude difference.
        return halfSinSquared(lat1 - lng1) + halfSinSquared(lng2) * Math.cos(lat1) * Math.cos(lng1);
    }

    private static double wrapTwoPi(double angle, double least) {
        return (angle % 6.283185307179586D + 6.283185307179586D) % 6.283185307179586D;
    }

    public static double clampUnit(double value, double least, double most) {
        // Clamps to [0, 1].
        if (value < 0.0D) {
            return 0.0D;
        } else {
            return value > 1.0D ? 1.0D : value;
        }
    }
}
