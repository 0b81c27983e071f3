/*
 * Location helpers for walking navigation: building a start point through a fallback chain,
 * validating coordinates, converting location types, approximating distances and formatting them
 * for display. buildStartNaviPoi tries, in order, the caller's point, the location SDK's last
 * effective fix, the point stored in WalkPref and a fixed Beijing coordinate, so it always returns
 * a POI with a point. distance uses a flat-earth approximation whose radius varies linearly with
 * the start latitude.
 */
package com.didi.nav.walk.utils;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.Locale;

public class LocateUtil {
    public static NaviPoi buildStartNaviPoi(@NonNull Context context, @Nullable NaviPoi outerValue) {
        String description = "";
        // The caller's NaviPoi is reused and mutated, not copied: if its point is null, the chosen
        // fallback point is written into that same object.
        NaviPoi startPoi = outerValue;
        if (startPoi != null) {
            description = "build with outer poi, " + startPoi;
        } else {
            startPoi = new NaviPoi();
            startPoi.uid = "";
            startPoi.name = "";
            description = "";
        }

        // Each later check runs only if every earlier source left point null; description keeps
        // only the last branch taken.
        if (startPoi.point == null) {
            startPoi.point = getLastLatLng(context);
            description = "build with last known location, " + startPoi;
        }

        if (startPoi.point == null) {
            startPoi.point = WalkPref.getInstance().getLastLatLng();
            description = "build with SharedPreference location, " + startPoi;
        }

        if (startPoi.point == null) {
            startPoi.point = getBeijingDefaultPosition();
            description = "build with Beijing default position, " + startPoi;
        }

        WalkLog.i("buildStartNaviPoi", description);

        return startPoi;
    }

    /**
     * Rejects null, exactly (0, 0), and anything beyond ±90 latitude or ±180 longitude; the bounds
     * themselves pass, e.g. (90, 180) is valid.
     */
    public static boolean isLatLngValid(LatLng latLng) {
        if (latLng == null) {
            return false;
        }
        if (Double.compare(latLng.latitude, 0) == 0 && Double.compare(latLng.longitude, 0) == 0) {
            return false;
        }
        if (latLng.longitude > 180 || latLng.latitude > 90) {
            return false;
        }
        if (latLng.longitude < -180 || latLng.latitude < -90) {
            return false;
        }
        return true;
    }

    /**
     * Lazily filled by getBeijingDefaultPosition, which then returns this same instance on every
     * call.
     */
    public static LatLng defaultPosition = null;

    public static LatLng getBeijingDefaultPosition() {
        if (defaultPosition == null) {
            defaultPosition = new LatLng(39.90881451094423, 116.39735698699951);
        }
        return defaultPosition;
    }

    public static LatLng convertToLatLng(Location location) {
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
        return null;
    }

    public static LatLng convertToLatLng(DIDILocation location) {
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
        return null;
    }

    /**
     * 获取上次缓存的位置信息
     *
     * @return LatLng
     */
    public static LatLng getLastLatLng(Context context) {
        if (context != null) {
            DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
            if (locationManager != null) {
                DIDILocation location = locationManager.getLastKnownLocation();
                // Only fixes reporting isEffective() are used; otherwise null is returned and
                // buildStartNaviPoi moves on to WalkPref.
                if (location != null && location.isEffective()) {
                    return new LatLng(location.getLatitude(), location.getLongitude());
                }
            }
        }
        return null;
    }

    public static boolean locateCorrect(DIDILocation location) {
        if (location != null) {
            return locateCorrect(location.getLatitude(), location.getLongitude());
        }
        return false;
    }

    /**
     * Same bounds as isLatLngValid but on raw doubles, with the zero test going through
     * WalkMathUtil.equal instead of an exact compare.
     */
    public static boolean locateCorrect(double lat, double lng) {
        if (WalkMathUtil.equal(lat, 0) && WalkMathUtil.equal(lng, 0)) {
            return false;
        }

        if (lng > 180 || lat > 90) {
            return false;
        }

        if (lng < -180 || lat < -90) {
            return false;
        }
        return true;
    }

    /**
     * 求两点经纬度之间的近似距离
     */
    public static double distance(@NonNull LatLng latlng1, @NonNull LatLng latlng2) {
        return distance(latlng1.longitude, latlng1.latitude, latlng2.longitude, latlng2.latitude);
    }

    /**
     * Takes longitude before latitude for each point, unlike LatLng's field order; the result is
     * in the radii's unit, metres.
     */
    public static double distance(double lng1, double lat1, double lng2, double lat2) {
        double EQURADIUS = 6378137;
        double RADIUSPOLAR = 6356725;

        double startLng = lng1;
        double startLat = lat1;
        double endLng = lng2;
        double endLat = lat2;

        double lambda = endLng * Math.PI / 180 - startLng * Math.PI / 180;

        double phi1 = startLat * Math.PI / 180;
        double phi2 = endLat * Math.PI / 180;

        // Radius is interpolated linearly from polar at 90° to equatorial at 0° start latitude;
        // e.g. at 45° it is 45 × 21412 / 90 + 6356725 = 6367431.
        double radiusAtLatitude = (90 - startLat) * (EQURADIUS - RADIUSPOLAR) / 90 + RADIUSPOLAR;

        double dy = phi2 - phi1;
        double dx = lambda * (Math.cos(phi1) * radiusAtLatitude);

        // North offset is dy × R and east offset is the longitude difference scaled by cos(phi1) ×
        // R, combined by Pythagoras.
        double dist = Math.sqrt(dy * radiusAtLatitude * (dy * radiusAtLatitude) + dx * dx);

        return dist;
    }

    /**
     * Returns {number, unit}: below 1000 the number is the metre count unchanged with unit 米,
     * otherwise kilometres to one decimal with unit 公里.
     */
    public static String[] getEDAText(int distance) {

        String[] arr = new String[2];
        StringBuilder strNum = new StringBuilder();

        if (distance < 1000) {
            strNum.append(String.valueOf(distance));
            arr[1] = "米";
        } else {
            // distance / 100 is integer division before the cast, so the tenth digit is truncated:
            // 1234 gives 12 and "1.2", 1999 gives 19 and "1.9", 2050 gives 20 and, with the .0
            // dropped, "2".
            float dis = (float) (distance / 100);
            if (Math.round(dis) % 10 == 0) {
                strNum.append(String.valueOf(Math.round(dis) / 10));
            } else {
                // Locale.CHINA keeps the decimal separator a dot whatever the device locale.
                strNum.append(String.format(Locale.CHINA, "%.1f", Math.round(dis) * 1.0 / 10.0));
            }
            arr[1] = "公里";
        }

        arr[0] = strNum.toString();
        return arr;
    }
}
