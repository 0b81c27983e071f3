package com.didi.util;

/** Route-line helpers of the navigation view. */
public final class PolylineUtils {
    private PolylineUtils() {
    }

    /**
     * Turn-arrow type of the route line for the engine's turn icon: the arrow is drawn for the same
     * manoeuvre code; codes of 0 or below (no manoeuvre) draw none (0).
     */
    public static int getPolylineType(int turnIcon) {
        return Math.max(turnIcon, 0);
    }
}
