/*
 * Answers whether a location provider is enabled, through one shared instance. The answer is
 * stored per provider name in AnrCacheValueManager, and while that entry is valid the
 * LocationManager is not queried at all. The LocationManager is held weakly and fetched again
 * through SystemUtils whenever the reference is empty or has been cleared after a failed query.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;

import java.lang.ref.WeakReference;

public class LocationManagerWrapper {

    public WeakReference<LocationManager> locationManagerRef;

    public static LocationManagerWrapper getInstance() {
        return Holder.instance;
    }

    // Result is cached to avoid ANRs from repeated provider queries
    public synchronized boolean isProviderEnabled(@NonNull Context context, @NonNull String provider) {
        // One cache entry per provider, e.g. "LocationManagerWrapper_isProviderEnabled_gps".
        final String key = "LocationManagerWrapper_isProviderEnabled" + "_" + provider;
        if (AnrCacheValueManager.getInstance().isCacheValueValid(key)) {
            return AnrCacheValueManager.getInstance().getValue(key, Boolean.FALSE);
        }

        boolean isEnabled = false;

        LocationManager locationManager = locationManagerRef != null ? locationManagerRef.get() : null;
        if (locationManager == null) {
            locationManager = (LocationManager) SystemUtils.getSystemService(context, Context.LOCATION_SERVICE);
            locationManagerRef = new WeakReference<>(locationManager);
        }
        if (locationManager != null) {
            try {
                isEnabled = locationManager.isProviderEnabled(provider);
            } catch (Exception e) {
                LogHelper.writeException(e);
                if (locationManagerRef != null) {
                    // Dropping the reference makes the next uncached call fetch the system service
                    // again; the false result is still cached below.
                    locationManagerRef.clear();
                    locationManagerRef = null;
                }
            }
        }

        AnrCacheValueManager.getInstance().setValue(key, isEnabled);
        return isEnabled;
    }

    /**
     * The nested holder class creates the instance on first use of getInstance, and class
     * initialization makes that creation thread-safe.
     */
    public static class Holder {

        public static final LocationManagerWrapper instance = new LocationManagerWrapper();
    }
}
