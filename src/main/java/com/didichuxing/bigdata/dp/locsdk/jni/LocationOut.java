/*
 * Result of performCommonStrategy, holding a position, an accuracy and an intervention value.
 */
package com.didichuxing.bigdata.dp.locsdk.jni;

import androidx.annotation.Keep;

@Keep
public class LocationOut {
    public double longitude;
    public double latitude;
    public float accuracy;
    public int interventionValue;

    @Keep
    public LocationOut(double longitude, double latitude, float accuracy, int interventionValue) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
        this.interventionValue = interventionValue;
    }
}
