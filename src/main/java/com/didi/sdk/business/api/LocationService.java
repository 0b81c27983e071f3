/*
 * Answers location queries by forwarding to a LocationServiceProvider fetched through
 * ServiceLoader into a lazily created shared instance; with no provider, location and coordinates
 * are null and the coordinate type is 0.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 定位服务
 */
public final class LocationService implements LocationServiceProvider {

    private static final class Singleton {

        static final LocationService instance = new LocationService();
    }

    public static final LocationService getInstance() {
        return Singleton.instance;
    }

    private final LocationServiceProvider locationProvider
            = ServiceLoader.a(LocationServiceProvider.class).a();

    private LocationService() {
    }

    @Override
    public final Location getLocation() {
        if (locationProvider != null) {
            return locationProvider.getLocation();
        }
        return null;
    }

    /**
     * LatLng and Location are separate types, so each comes from its own provider call.
     */
    @Override
    public final LatLng getLatLng() {
        if (locationProvider != null) {
            return locationProvider.getLatLng();
        }
        return null;
    }

    @Override
    public final int getCoordinateType() {
        if (locationProvider != null) {
            return locationProvider.getCoordinateType();
        }
        return 0;
    }
}
