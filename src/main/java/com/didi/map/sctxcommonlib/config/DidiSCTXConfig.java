package com.didi.map.sctxcommonlib.config;

public class DidiSCTXConfig {
    /**
     * Public mutable statics, so a change here affects every later reader.
     */
    public static int timeout = 15000;
    public static boolean enabled = true;
    /**
     * Number of location updates after which the driver-side route camera re-centers once.
     */
    public static int centerUpdateCount = 10;
    /** Whether the passenger-side camera zooms to the whole route when a new route arrives. */
    public static boolean autoZoomToRoute = true;
    /** Route request version 3 leaves the driver's trajectory out of the response; 2 asks for it. */
    public static boolean useRouteVersion3 = false;
    /** Milliseconds after the last map gesture before the driver-side camera zooms to the route again. */
    public static int zoomToRouteDelay = 15000;
}
