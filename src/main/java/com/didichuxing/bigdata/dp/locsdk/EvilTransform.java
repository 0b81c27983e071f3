/*
 * Converts WGS84 longitude/latitude into the GCJ-02 frame, estimates the distance between two
 * points in metres, and tests whether a point falls outside a fixed longitude/latitude rectangle.
 * wgs84ToGcj02 shifts the point so it is relative to (105, 35) and passes it through transformLat
 * and transformLng. It then scales their results into degrees by dividing by radii of curvature
 * built from A and EE. Every method is static and keeps no state between calls, and the static
 * initializer fills the polygon lists once when the class loads.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class EvilTransform {
    /**
     * Equatorial radius that wgs84ToGcj02 combines with EE to build the meridian and
     * prime-vertical radii of curvature.
     */
    private static final double A = 6378245.0;
    /**
     * Squared eccentricity of the same ellipsoid; it enters the radius formulas as 1 -
     * EE·sin²(lat).
     */
    private static final double EE = 0.006693421622965943;

    /**
     * Each vertex is stored as Pair(longitude, latitude), with longitude first.
     */
    private static List<Pair<Double, Double>> taiwanPolygon;
    private static List<Pair<Double, Double>> kinmenPolygon;
    private static List<List<Pair<Double, Double>>> excludedPolygons;

    private static List<Pair<Double, Double>> japanPolygon;
    private static List<List<Pair<Double, Double>>> extraPolygons;

    static {
        taiwanPolygon = new ArrayList<Pair<Double, Double>>();
        kinmenPolygon = new ArrayList<Pair<Double, Double>>();
        excludedPolygons = new ArrayList<List<Pair<Double, Double>>>();

        japanPolygon = new ArrayList<Pair<Double, Double>>();
        extraPolygons = new ArrayList<List<Pair<Double, Double>>>();

        /**
         * 台湾
         */
        taiwanPolygon.add(new Pair<Double, Double>(121.600456, 25.522615));
        taiwanPolygon.add(new Pair<Double, Double>(122.424431, 24.866503));
        taiwanPolygon.add(new Pair<Double, Double>(121.336784, 21.053744));
        taiwanPolygon.add(new Pair<Double, Double>(119.425163, 23.684774));

        /**
         * 金门
         */
        kinmenPolygon.add(new Pair<Double, Double>(118.187034, 24.435898));
        kinmenPolygon.add(new Pair<Double, Double>(118.436286, 24.547123));
        kinmenPolygon.add(new Pair<Double, Double>(118.520744, 24.426520));
        kinmenPolygon.add(new Pair<Double, Double>(118.254325, 24.362735));

        excludedPolygons.add(taiwanPolygon);
        excludedPolygons.add(kinmenPolygon);


        /**
         * 日本国土面积
         */
        japanPolygon.add(new Pair<Double, Double>(140.522690, 45.644768));
        japanPolygon.add(new Pair<Double, Double>(149.179916, 45.644768));
        japanPolygon.add(new Pair<Double, Double>(144.785385, 35.817813));
        japanPolygon.add(new Pair<Double, Double>(130.634995, 29.343875));
        japanPolygon.add(new Pair<Double, Double>(127.470932, 32.768800));

        extraPolygons.add(japanPolygon);
    }

    /**
     * 将wgs84坐标转化为火星坐标
     */
    public static double[] wgs84ToGcj02(final double longitude, final double latitude) {
        // Both correction series take offsets from longitude 105 and latitude 35, not absolute
        // degrees; dLat and dLon hold the raw series values until they are scaled below.
        double dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double dLon = transformLng(longitude - 105.0, latitude - 35.0);
        double radLat = latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic = 1 - EE·sin²(lat); at latitude 35, sin² ≈ 0.329 gives magic ≈ 0.9978.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius A(1-EE)/magic^1.5, times π/180, turns the north-south
        // correction into degrees; the longitude correction divides by A/√magic·cos(lat), so the
        // same raw value grows toward the poles.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        // Returned as {longitude, latitude}, the same order as the arguments.
        return new double[] {longitude + dLon, latitude + dLat};
    }

    /**
     * 计算两个坐标间的距离（米）
     */
    public static double calcDistance(final double longitude1, final double latitude1, final double longitude2, final double latitude2) {
        final double PI = 3.14159265358979323;
        final double earth_rds = 6356725;//极半径
        final double pole_rds_margin = 21412;//两个半径的差
        // The radius is interpolated linearly from latitude1 alone: 6378137 at latitude 0, 6367431
        // at 45 and 6356725 at 90.
        final double earth_rds_x = earth_rds + pole_rds_margin * (90 - latitude1) / 90;
        // Flat-plane approximation: the longitude gap is scaled by cos(latitude1), and both gaps
        // use the same radius, so accuracy drops as the points move apart.
        final double dx = (PI * longitude2 / 180 - PI * longitude1 / 180) * (earth_rds_x * Math.cos(PI * latitude1 / 180));
        final double dy = (PI * latitude2 / 180 - PI * latitude1 / 180) * earth_rds_x;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Despite their names, the arguments are the offsets from wgs84ToGcj02 (longitude - 105,
     * latitude - 35); the result is a polynomial plus sine terms used as the north-south shift.
     */
    private static double transformLat(double longitude, double latitude) {
        double ret = -100.0 + 2.0 * longitude + 3.0 * latitude + 0.2 * latitude * latitude + 0.1 * longitude * latitude + 0.2 * Math.sqrt(Math.abs(longitude));
        ret += (20.0 * Math.sin(6.0 * longitude * Math.PI) + 20.0 * Math.sin(2.0 * longitude * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(latitude * Math.PI) + 40.0 * Math.sin(latitude / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(latitude / 12.0 * Math.PI) + 320 * Math.sin(latitude * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Counterpart for the east-west shift; its polynomial differs from transformLat's, and its
     * sine terms depend on the longitude offset alone.
     */
    private static double transformLng(double longitude, double latitude) {
        double ret = 300.0 + longitude + 2.0 * latitude + 0.1 * longitude * longitude + 0.1 * longitude * latitude + 0.1 * Math.sqrt(Math.abs(longitude));
        ret += (20.0 * Math.sin(6.0 * longitude * Math.PI) + 20.0 * Math.sin(2.0 * longitude * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(longitude * Math.PI) + 40.0 * Math.sin(longitude / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(longitude / 12.0 * Math.PI) + 300.0 * Math.sin(longitude / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Rectangle test only: a point with longitude in [72.004, 137.8347] and latitude in [0.8293,
     * 55.8271], bounds included, counts as inside. For example, (139.7, 35.7) returns true because
     * of its longitude, while (121.6, 25.0) returns false.
     */
    public static boolean isOutOfChina(final double longitude, final double latitude) {
        if (longitude < 72.004 || longitude > 137.8347) {
            return true;
        }
        if (latitude < 0.8293 || latitude > 55.8271) {
            return true;
        }
        return false;
    }
}
