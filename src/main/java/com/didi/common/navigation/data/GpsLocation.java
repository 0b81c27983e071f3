package com.didi.common.navigation.data;

/**
 * A device position handed to route search: where the search starts and how the fix was taken.
 */
public class GpsLocation {
    public double latitude;
    public double longitude;
    public double altitude;
    public int locationType;
    public float speed;
    /** Time of the fix, ms. */
    public long time;
}
