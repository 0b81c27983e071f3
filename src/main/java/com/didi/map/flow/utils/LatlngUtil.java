package com.didi.map.flow.utils;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.loc.business.LocationHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.List;

/**
 * Stands in for the missing map-flow position helper: the user's last known position as a LatLng,
 * and small geometry/logging helpers.
 */
public final class LatlngUtil {
    private static final double EARTH_RADIUS_M = 6378137.0;

    private LatlngUtil() {
    }

    /** The last location fix as a LatLng, or null when there is none yet. */
    public static LatLng getLastLatLng(Context context) {
        if (context == null) {
            return null;
        }
        DIDILocation location = LocationHelper.getInstance(context).getLastLocation();
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static LatLng getCurrentLatLng(Context context) {
        return getLastLatLng(context);
    }

    public static LatLng getCurrentLocation(Context context) {
        return getLastLatLng(context);
    }

    public static LatLng getLastEffectiveLatLng(Context context) {
        return getLastLatLng(context);
    }

    /** The point at the given distance (metres) and bearing (degrees from north) from (lng, lat). */
    public static LatLng calculateOtherLatLng(double lng, double lat, float angle, double distance) {
        double bearing = Math.toRadians(angle);
        double d = distance / EARTH_RADIUS_M;
        double lat1 = Math.toRadians(lat);
        double lng1 = Math.toRadians(lng);
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(bearing));
        double lng2 = lng1 + Math.atan2(Math.sin(bearing) * Math.sin(d) * Math.cos(lat1),
                Math.cos(d) - Math.sin(lat1) * Math.sin(lat2));
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }

    /** "lat,lng;lat,lng" for logging; "null" for a null list. */
    public static String getLatLngArray2String(List<LatLng> points) {
        if (points == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (LatLng p : points) {
            if (sb.length() > 0) sb.append(';');
            sb.append(p == null ? "null" : p.latitude + "," + p.longitude);
        }
        return sb.toString();
    }
}
