/*
 * A native coordinate built from latitude and longitude through the base setters, after the
 * default constructor runs.
 */
package com.fenrano.hawaii.pedestrian.jni;

import com.fenrano.hawaii.pedestrian.jni.swig.LatLng;

public class LatLngNative extends LatLng {
    public LatLngNative(double lat, double lng) {
        super();
        setLat(lat);
        setLng(lng);
    }
}
