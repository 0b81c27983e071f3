/*
 * Location helpers: a zero check on coordinates, reads of the last known location from the
 * location manager, and a fixed fallback coordinate.
 */
package com.sdk.address.util;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

public class LocationUtil {

    /**
     * Only the exact pair (0, 0) is invalid. Both arguments are unboxed, so a null one throws
     * NullPointerException.
     */
    public static boolean isLatLngInvalid(Double lat, Double lng) {
        return lat == 0 && lng == 0;
    }

    public static boolean isLatLngValid(Double lat, Double lng) {
        return !isLatLngInvalid(lat, lng);
    }

    public static LatLng getLocationLatLng(Context context) {
        LatLng result = null;
        // Returns null when context is null or no location is known.
        if (context != null) {
            DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
            if (didiLocation != null) {
                result = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
            }
        }
        return result;
    }

    public static LatLng getLocationLatLng(boolean valid, Context context) {
        if (context != null) {
            DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
            // When valid is false, the first read is replaced by getLastKnownLocation(0).
            // Otherwise the no-argument read is used, as in the single-argument overload.
            if (!valid) {
                didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation(0);
            }
            if (didiLocation != null) {
                return new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
            }
        }
        return null;
    }

    /**
     * Builds a new LatLng from fixed coordinates on each call.
     */
    public static LatLng getBeijingDefaultPosition() {
        return new LatLng(40.067439d,116.274998d);
    }
}
