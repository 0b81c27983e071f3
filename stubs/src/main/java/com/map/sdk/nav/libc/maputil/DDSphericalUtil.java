/* Stand-in for the navigation library's spherical geometry helper (com.map.sdk.nav.libc.maputil, not in this tree and served by no registry): great-circle heading and distance. */
package com.map.sdk.nav.libc.maputil;

import com.didi.common.map.model.LatLng;

public final class DDSphericalUtil {
    private static final double EARTH_RADIUS = 6371009.0d;

    private DDSphericalUtil() {
    }

    /** Heading from one point to another, in degrees clockwise from north, in [-180, 180). */
    public static double a(LatLng from, LatLng to) {
        double fromLat = Math.toRadians(from.latitude);
        double toLat = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double heading = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(toLat),
                Math.cos(fromLat) * Math.sin(toLat) - Math.sin(fromLat) * Math.cos(toLat) * Math.cos(dLng)));
        return ((heading + 180.0d) % 360.0d + 360.0d) % 360.0d - 180.0d;
    }

    /** Distance between two points, in meters. */
    public static double b(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0d, Math.sqrt(h)));
    }
}
