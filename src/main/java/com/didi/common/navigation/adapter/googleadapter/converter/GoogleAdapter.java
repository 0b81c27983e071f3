/*
 * Converts values between the shared map and navigation models and the Google Maps and
 * navigation-library types, with static methods that each return null for a null input.
 * Coordinate, GPS-fix and driver-property converters copy field by field into new objects, and the
 * list converters apply the single-point converters to each element. Marker options are converted
 * the other way, from Google to the shared model, and their icon is supplied by the caller instead
 * of being read from the Google options.
 */
package com.didi.common.navigation.adapter.googleadapter.converter;

import com.didi.common.map.model.MarkerOptions;
import com.didi.map.google.NavLogger;
import com.didi.map.google.model.DriverNavType;
import com.didi.map.google.model.DriverProperty;
import com.didi.map.google.model.GpsLocation;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GoogleAdapter {

    /**
     * Builds a new Google point from the same latitude and longitude values.
     */
    public static LatLng toGoogleLatLng(com.didi.common.map.model.LatLng latLng) {
        if (latLng == null) {
            return null;
        }

        return new LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * Private, so only the marker and list conversions in this class reach it; a null point stays
     * null.
     */
    private static com.didi.common.map.model.LatLng toDidiLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }

        return new com.didi.common.map.model.LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * Copies the eight fields one to one into a new library GpsLocation; the source's locationType
     * becomes type, and no value is rescaled.
     */
    public static GpsLocation toGpsLocation(com.didi.common.navigation.data.GpsLocation gpsLocation) {
        if (gpsLocation == null) {
            return null;
        }

        GpsLocation location = new GpsLocation();
        location.latitude = gpsLocation.latitude;
        location.longitude = gpsLocation.longitude;
        location.accuracy = gpsLocation.accuracy;
        location.type = gpsLocation.locationType;
        location.altitude = gpsLocation.altitude;
        location.speed = gpsLocation.speed;
        location.time = gpsLocation.time;
        location.provider = gpsLocation.provider;

        return location;
    }

    /**
     * Only the bitmap held by the shared descriptor is carried over, wrapped through
     * BitmapDescriptorFactory.fromBitmap.
     */
    public static BitmapDescriptor toGoogleBitmapDescriptor(com.didi.common.map.model.BitmapDescriptor bitmapDescriptor) {
        if (bitmapDescriptor == null) {
            return null;
        }

        return BitmapDescriptorFactory.fromBitmap(bitmapDescriptor.getBitmap());
    }

    /**
     * Copies just the business type, driver id, order id and order stage into a new library
     * DriverProperty.
     */
    public static DriverProperty toDriverProperty(com.didi.common.navigation.data.DriverProperty driverProperty) {
        if (driverProperty == null) {
            return null;
        }

        DriverProperty property = new DriverProperty();
        property.bizType = driverProperty.bizType;
        property.driverId = driverProperty.driverId;
        property.orderId = driverProperty.orderId;
        property.orderStage = driverProperty.orderStage;

        return property;
    }

    /**
     * Matches the two enums by their string form rather than by ordinal, so the result does not
     * depend on declaration order; for example a value whose toString equals that of AMAP_THIRD
     * yields AMAP_THIRD.
     */
    public static DriverNavType toDriverNavType(com.didi.common.navigation.data.DriverNavType driverNavType) {
        if (driverNavType == null) {
            return null;
        }

        if (driverNavType.toString().equals(DriverNavType.AMAP_NATIVE.toString())) {
            return DriverNavType.AMAP_NATIVE;

        } else if (driverNavType.toString().equals(DriverNavType.AMAP_THIRD.toString())) {
            return DriverNavType.AMAP_THIRD;

        } else if (driverNavType.toString().equals(DriverNavType.BAIDU_THIRD.toString())) {
            return DriverNavType.BAIDU_THIRD;

        } else if (driverNavType.toString().equals(DriverNavType.SOSO_NATIVE.toString())) {
            return DriverNavType.SOSO_NATIVE;

        } else if (driverNavType.toString().equals(DriverNavType.SOSO_THIRD.toString())) {
            return DriverNavType.SOSO_THIRD;

        } else if (driverNavType.toString().equals(DriverNavType.GOOGLE_NATIVE.toString())) {
            return DriverNavType.SOSO_NATIVE;

        } else if (driverNavType.toString().equals(DriverNavType.GOOGLE_THIRD.toString())) {
            return DriverNavType.SOSO_THIRD;
        }

        // A value whose string form matches none of the listed constants yields null, the same as
        // a null input.
        return null;
    }

    /**
     * Keeps size and order: each element goes through toGoogleLatLng, so a null entry stays a null
     * entry instead of being dropped, and three points give three Google points.
     */
    public static List<LatLng> toGoogleLatLngList(List<com.didi.common.map.model.LatLng> latLngs) {
        if (latLngs == null) {
            return null;
        }

        List<LatLng> googleLatLngs = new ArrayList<>();
        for (com.didi.common.map.model.LatLng latLng : latLngs) {
            googleLatLngs.add(toGoogleLatLng(latLng));
        }

        return googleLatLngs;
    }

    /**
     * Reads alpha, anchor, draggable, flat and position from the Google options into a new shared
     * MarkerOptions; the icon is taken from iconDescriptor, not from the Google options.
     */
    public static MarkerOptions toMarkerOptions(com.google.android.gms.maps.model.MarkerOptions markerOptions, com.didi.common.map.model.BitmapDescriptor
            iconDescriptor) {
        if (markerOptions == null) {
            return null;
        }

        MarkerOptions options = new MarkerOptions();
        options.icon(iconDescriptor)
                .alpha(markerOptions.getAlpha())
                .anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV())
                .draggable(markerOptions.isDraggable())
                .flat(markerOptions.isFlat())
                .position(toDidiLatLng(markerOptions.getPosition()));

        return options;
    }

    /**
     * Mirror of toGoogleLatLngList: same size and order, with null entries kept as null.
     */
    public static List<com.didi.common.map.model.LatLng> toDidiLatLngList(List<LatLng> latLngs) {
        if (latLngs == null) {
            return null;
        }

        List<com.didi.common.map.model.LatLng> didiLatLngs = new ArrayList<>();
        for (LatLng latLng : latLngs) {
            didiLatLngs.add(toDidiLatLng(latLng));
        }

        return didiLatLngs;
    }

    public static NavLogger toNavLogger(final com.didi.common.navigation.callback.NavLogger logger) {
        NavLogger navLogger = new NavLogger() {
        };

        return navLogger;
    }
}
