/*
 * Serves location queries from the location manager's last known fix and requests no new one. It
 * wraps the fix in Location objects that read latitude and longitude from it when asked.
 */
package com.zenvinia.driver.psg.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LocationServiceProvider;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * 这里将对定位能力的调用承接过来。
 */
@ServiceProvider(authors = 100)
public class PsgLocationServiceProviderImpl implements LocationServiceProvider {

    /**
     * Obtained once when the provider is constructed, so the context provider must already return
     * a context at that point.
     */
    private final DIDILocationManager locationManager =
            DIDILocationManager.getInstance(ContextProviderService.getInstance().getContext());

    @Nullable
    @Override
    public final LocationServiceProvider.Location getLocation() {
        return getLastLocation();
    }

    @Nullable
    private Location getLastLocation() {
        DIDILocation didiLocation = locationManager.getLastLocation();
        // Null when the manager has no last fix yet.
        return didiLocation != null ? new Location(didiLocation) : null;
    }

    @Nullable
    @Override
    public final LatLng getLatLng() {
        // The fix is read once here, and the returned LatLng does not change afterwards; with no
        // fix it is still returned, and both getters give 0.
        final Location location = getLastLocation();
        return new LatLng() {
            @Override
            public final double getLatitude() {
                return location != null ? location.getLatitude() : 0;
            }

            @Override
            public final double getLongitude() {
                return location != null ? location.getLongitude() : 0;
            }
        };
    }

    @Override
    public final int getCoordinateType() {
        return 2;
    }

    public static class Location implements LocationServiceProvider.Location {
        /**
         * Each getter reads the wrapped fix at the moment it is called.
         */
        private final DIDILocation rawLocation;

        public Location(@NonNull DIDILocation rawLocation) {
            this.rawLocation = rawLocation;
        }

        @Override
        public final double getLatitude() {
            return rawLocation.getLatitude();
        }

        @Override
        public final double getLongitude() {
            return rawLocation.getLongitude();
        }
    }

    public static class LocationListener implements LocationServiceProvider.LocationListener {
    }
}
