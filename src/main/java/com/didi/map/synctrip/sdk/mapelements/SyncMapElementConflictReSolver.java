/*
 * Holds two side constants, LEFT = 1 and RIGHT = 2, and nothing else.
 */
package com.didi.map.synctrip.sdk.mapelements;

/**
 * 地图元素规避
 */
public class SyncMapElementConflictReSolver {
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

}
