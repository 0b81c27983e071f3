/*
 * Keeps one latitude/longitude pair for the process, seeded from the "gpsxml" preferences and
 * refreshed from the location service. The constructor picks a provider from the granted
 * permission and reloads the last saved pair. requestLocation uses a cached fix when there is one;
 * otherwise it registers the listener, which saves the first fix it receives and then unregisters
 * itself. Every new fix is written back to preferences, so the next process starts from it.
 * toString reports the current pair.
 */
package com.reyun.tracking.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.didi.sdk.apm.SystemUtils;
import com.reyun.tracking.common.CommonUtil;

public class ReYunLocationUtil {
    private static ReYunLocationUtil instance;

    private Context context;

    private LocationManager locationManager;

    private final String prefName = "gpsxml";

    private final String latKey = "lat";

    private final String lonKey = "lon";

    /**
     * Zero in both coordinates stands for "no location", both here and in toString.
     */
    private double latitude = 0;

    private double longitude = 0;

    private String provider;


    /**
     * One-shot listener: after the first non-null fix it removes itself, so each requestLocation
     * fallback delivers at most one update.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (null != location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                Mysp.putString(context, prefName, latKey, String.valueOf(latitude));
                Mysp.putString(context, prefName, lonKey, String.valueOf(longitude));
                CommonUtil.d(ReYunLocationUtil.class.getSimpleName(),
                        "get gps location!" + latitude + "," + longitude);
                if (locationManager != null)
                    locationManager.removeUpdates(this);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Re-enabling a provider runs requestLocation again, which may register this listener
            // anew.
            requestLocation();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private ReYunLocationUtil(Context context) {
        this.context = context;
        locationManager = (LocationManager) SystemUtils.getSystemService(this.context, Context.LOCATION_SERVICE);
        // Fine permission selects GPS; otherwise coarse permission selects the network provider.
        // With neither, provider stays null and requestLocation only logs an error.
        if (CommonUtil.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION))
            provider = LocationManager.GPS_PROVIDER;
        else if (CommonUtil.hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION))
            provider = LocationManager.NETWORK_PROVIDER;
        // The "_default_" value and any unparsable text both load as 0.
        String slatitude = Mysp.getString(context, prefName, latKey);
        if ("_default_".equals(slatitude)) {
            latitude = 0;
        } else {
            try {
                latitude = Double.parseDouble(slatitude);
            } catch (NumberFormatException e) {
                latitude = 0;
            }
        }
        String slongitude = Mysp.getString(context, prefName, lonKey);
        if ("_default_".equals(slongitude)) {
            longitude = 0;
        } else {
            try {
                longitude = Double.parseDouble(slongitude);
            } catch (NumberFormatException e) {
                longitude = 0;
            }
        }
    }

    /**
     * The first context passed in is kept for the life of the process; the arguments of later
     * calls are ignored.
     */
    public static ReYunLocationUtil getInstance(Context context) {
        if (instance == null)
            instance = new ReYunLocationUtil(context);
        return instance;
    }

    public final void requestLocation() {
        if (provider == null) {
            CommonUtil
                    .logError(ReYunLocationUtil.class.getSimpleName(), "Need gps permission!");
            return;
        }
        try {
            // Tries the last GPS fix first when GPS was chosen, then the network fix.
            // Live updates start only when both are null.
            Location location = LocationManager.GPS_PROVIDER.equals(provider)
                    ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                CommonUtil.d(ReYunLocationUtil.class.getSimpleName(), "gps:" + latitude + "，"
                        + longitude);
                Mysp.putString(context, prefName, latKey, String.valueOf(latitude));
                Mysp.putString(context, prefName, lonKey, String.valueOf(longitude));
            }
            else {
                CommonUtil.logError(ReYunLocationUtil.class.getSimpleName(), "Get deivce gps failed!");
                // Asks for updates at most every 100 ms with no minimum distance; the listener
                // stops them after the first fix.
                locationManager.requestLocationUpdates(provider, 100, 0, locationListener);
            }
        } catch (Exception e) {
            CommonUtil.logError(ReYunLocationUtil.class.getSimpleName(), "Get deivce gps failed!"
                    + e.getMessage());
        }
    }

    @Override
    public String toString() {
        String strlocation = "unknown";
        // Example: 31.2 and 121.5 give "31.2|121.5"; a real fix at exactly 0,0 also prints
        // "unknown".
        if (latitude == 0 && longitude == 0) {
            return strlocation;
        } else {
            strlocation = latitude + "|" + longitude;
            return strlocation;
        }
    }
}
