package com.didi.hawaii.ar.utils;

/** Location records of the AR navigation. */
public final class LocationUtil {
    private LocationUtil() {
    }

    /** The current GPS position (degrees), its accuracy (m), heading (degrees) and time (ms). */
    public static class GpscurLocation {
        public double latitude;
        public double longitude;
        public float accuracy;
        public float bearing;
        public long time;

        public GpscurLocation() {
        }

        public GpscurLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
