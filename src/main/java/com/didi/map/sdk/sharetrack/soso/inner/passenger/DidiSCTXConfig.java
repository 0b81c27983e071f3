package com.didi.map.sdk.sharetrack.soso.inner.passenger;

public class DidiSCTXConfig {
    /**
     * Delay in milliseconds before a forced route zoom after a touch. Zero or less disables it.
     */
    public static int refreshIntervalMs = 15000;
    /**
     * When false, automatic and delayed route zooming are both turned off.
     */
    public static boolean eraseLine = true;
    /**
     * When true, the order route request asks for no trajectory (version "4"); otherwise it asks
     * for one (version "2").
     */
    public static boolean BEST_BOUND_SWITCH = false;
}
