/*
 * Forwards device location fixes to SecurityLib as comma-separated text. A caller first stores a
 * LocationManager and then starts updates. Each fix then flows through the listener into
 * reportLocation, which formats the numeric fields and, when present, appends a description of the
 * fix's extras. Failures are caught and dropped everywhere, so nothing here throws to callers.
 */
package com.didi.security.wireless;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Locale;
import java.util.Set;

public class SecurityLocation {

    /**
     * Shared by all static methods. While it is null, startLocationUpdates does nothing.
     */
    private static LocationManager locationManager = null;

    public static void setLocationManager(LocationManager lm) {
        locationManager = lm;
    }

    /**
     * Builds "provider{key:value,key:value}" from the extras Bundle. Returns null for no extras or
     * no keys. If any value is null, its toString() throws, and the catch discards the whole
     * description.
     */
    private static String describeLocation(Location location) {
        Bundle bundle = location.getExtras();
        if (bundle == null) {
            return null;
        }
        try {
            Set<String> keys = bundle.keySet();
            if (keys == null || keys.size() <= 0) {
                return null;
            }
            boolean first = true;
            StringBuilder buildder = new StringBuilder();
            buildder.append(location.getProvider());
            buildder.append("{");
            for (String key : keys) {
                // The first flag stops a comma from being written before the first pair, giving
                // "gps{a:1,b:2}" rather than "gps{,a:1,b:2}".
                if (first) {
                    buildder.append(key);
                    buildder.append(":");
                    buildder.append(bundle.get(key).toString());
                } else {
                    buildder.append(",");
                    buildder.append(key);
                    buildder.append(":");
                    buildder.append(bundle.get(key).toString());
                }
                first = false;
            }
            buildder.append("}");
            return buildder.toString();
        } catch (Exception e) {
        }
        return null;
    }

    private static void reportLocation(Location location) {
        try {
            if (location == null) {
                SecurityLib.updateLocation("null");
                return;
            }
            // Locale.US keeps '.' as the decimal separator so the commas stay unambiguous.
            // Longitude comes before latitude, for example
            // "116.397128,39.916527,50.000000,0.000000,0.000000,12.000000,1700000000000".
            String text = String.format(Locale.US, "%.6f,%.6f,%.6f,%.6f,%.6f,%.6f,%d",
                    location.getLongitude(), location.getLatitude(),
                    location.getAltitude(),
                    location.getBearing(), location.getSpeed(), location.getAccuracy(),
                    location.getTime());
            // When a description exists, it is joined after one more comma. Otherwise only the
            // seven numeric fields are sent.
            String description = describeLocation(location);
            if (description != null) {
                SecurityLib.updateLocation(text + "," + description);
            } else {
                SecurityLib.updateLocation(text);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Registers a new listener on each call, using the first enabled provider in this order:
     * passive, then GPS, otherwise network. Updates come at most every 5000 ms and after at least
     * 10 m of movement.
     */
    public static void startLocationUpdates() {
        LocationListener listener = new LocationListener() {

            @Override
            public final void onLocationChanged(final Location location) {
                reportLocation(location);
            }

            @Override
            public final void onProviderDisabled(final String provider) {
            }

            @Override
            public final void onProviderEnabled(final String provider) {
            }

            @Override
            public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
            }
        };
        try {
            if (locationManager != null) {
                if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 5000, 10, listener);
                } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, listener);
                } else {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, listener);
                }
            }
        } catch (Exception e) {
        }
    }
}
