/*
 * Shifts a longitude/latitude pair by a nonlinear offset and returns the shifted pair.
 * transformLatLng measures x and y from the point (105, 35) and gets raw offsets from two
 * polynomial-plus-sine series. It then divides those offsets by latitude-dependent radius terms to
 * turn them into degree shifts, which it adds to the input.
 */
package com.telvevan.common.tracesdk;

public class EvilTransform {
    /**
     * Takes longitude first, and the returned array is also {lng, lat}. Inputs are not
     * range-checked and are shifted wherever they lie.
     */
    public static double[] transformLatLng(double lng, double lat) {
        double x = lng - 105.0D;
        double y = lat - 35.0D;
        double dLat = transformLat(x, y);
        double dLng = transformLng(x, y);
        // Converts degrees to radians. Both scale factors depend on this latitude, and because cos
        // tends to zero near the poles, the longitude shift grows without bound there.
        double radiantLat = lat / 180.0D * 3.141592653589793D;
        double magic = Math.sin(radiantLat);
        magic = 1.0D - 0.006693421622965943D * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        lat = lat + dLat * 180.0D / (6.335552717000426E6D / (magic * sqrtMagic) * 3.141592653589793D);
        lng = lng + dLng * 180.0D / (6378245.0D / sqrtMagic * Math.cos(radiantLat) * 3.141592653589793D);
        return new double[]{lng, lat};
    }

    private static double transformLat(double x, double y) {
        double d = -100.0D + 2.0D * x + 3.0D * y + 0.2D * y * y + 0.1D * x * y + 0.2D * Math.sqrt(Math.abs(x));
        d = d + 2.0D * (20.0D * Math.sin(6.0D * x * 3.141592653589793D) + 20.0D * Math.sin(2.0D * x * 3.141592653589793D)) / 3.0D;
        d = d + 2.0D * (20.0D * Math.sin(y * 3.141592653589793D) + 40.0D * Math.sin(y / 3.0D * 3.141592653589793D)) / 3.0D;
        d = d + 2.0D * (160.0D * Math.sin(y / 12.0D * 3.141592653589793D) + 320.0D * Math.sin(y * 3.141592653589793D / 30.0D)) / 3.0D;
        return d;
    }

    /**
     * Despite its local variable's name, this returns the longitude offset series; it reuses
     * transformLat's sine terms with the roles of x and y mostly swapped.
     */
    private static double transformLng(double x, double y) {
        double lat = 300.0D + x + 2.0D * y + 0.1D * x * x + 0.1D * x * y + 0.1D * Math.sqrt(Math.abs(x));
        lat = lat + 2.0D * (20.0D * Math.sin(6.0D * x * 3.141592653589793D) + 20.0D * Math.sin(2.0D * x * 3.141592653589793D)) / 3.0D;
        lat = lat + 2.0D * (20.0D * Math.sin(x * 3.141592653589793D) + 40.0D * Math.sin(x / 3.0D * 3.141592653589793D)) / 3.0D;
        lat = lat + 2.0D * (150.0D * Math.sin(x / 12.0D * 3.141592653589793D) + 300.0D * Math.sin(x / 30.0D * 3.141592653589793D)) / 3.0D;
        return lat;
    }
}
