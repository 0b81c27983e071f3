/*
 * Converts map coordinates to android.location.Location objects so that the platform's bearingTo
 * gives the initial bearing from one point to another, in degrees east of true north.
 */
package com.didi.map.google;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class GoogleMapUtils {

    private static Location toLocation(LatLng latLng) {
        Location loc = new Location("someLoc");
        loc.setLatitude(latLng.latitude);
        loc.setLongitude(latLng.longitude);
        return loc;
    }

    /**
     * 计算from到to的旋转角
     */
    public static float bearingBetween(LatLng latLngFrom, LatLng latLngTo) {
        // 上北下南左西右东
        // 计算两点之间的旋转角
        return toLocation(latLngFrom).bearingTo(toLocation(latLngTo));
    }
}
