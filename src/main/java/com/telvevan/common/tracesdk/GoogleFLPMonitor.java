/*
 * Holds one lazily created instance through the holder-class idiom, built on first access to
 * SingletonHolder.
 */
package com.telvevan.common.tracesdk;

public class GoogleFLPMonitor {
    private static class SingletonHolder {
        static final GoogleFLPMonitor instance = new GoogleFLPMonitor();
    }

    private LatLng latLng = new LatLng();

    private GoogleFLPMonitor() {}

    private final class LatLng {

    }
}
