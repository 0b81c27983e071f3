/*
 * Mutable input record passed to performCommonStrategy and performStartInfo; its fields are public
 * and @Keep, so native code can read them by name without accessors.
 */
package com.didichuxing.bigdata.dp.locsdk.jni;

import androidx.annotation.Keep;

@Keep
public class LocationIn {
    @Keep
    public double longitude;
    @Keep
    public double latitude;
    @Keep
    public float accuracy;
    @Keep
    public long timestamp;
    @Keep
    public double altitude;
    @Keep
    public float bearing;
    @Keep
    public int provider;
    @Keep
    public float speed;
    @Keep
    public int interventionValue;

    /**
     * Leaves every field at zero, so callers must fill in the fields before passing the object to
     * native.
     */
    public LocationIn() {}

    /**
     * The argument order here differs from the field order, and several neighbouring parameters
     * share a type, so a swapped argument still compiles.
     */
    public LocationIn(double longitude, double latitude, float accuracy, long timestamp, double altitude, float bearing, int provider, float speed, int interventionValue) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
        this.altitude = altitude;
        this.bearing = bearing;
        this.provider = provider;
        this.speed = speed;
        this.interventionValue = interventionValue;
    }
}
