package com.didi.common.navigation.data;

/**
 * A device position handed to route search: where the search starts and how the fix was taken.
 */
public class GpsLocation {
    public double latitude;
    public double longitude;
    public double altitude;
    public int locationType;
    /** Accuracy radius, m; -1 when unknown. */
    public float accuracy = -1.0F;
    /** Source of the fix ("gps", "network", ...). */
    public String provider = "";
    public float speed;
    /** Time of the fix, ms. */
    public long time;
    /** Heading, degrees from north. */
    public float bearing;
    /** When the fix reached the app, ms. */
    public long timestamp;
}
