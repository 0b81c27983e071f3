package com.didi.sdk.map.common.base.model;

/**
 * A user location as the poi selectors pass it around (copied field by field from a DIDILocation).
 */
public final class CommonLocation {
    public double latitude;
    /** Longitude (the name is spelt as callers use it). */
    public double longtitude;
    public double altitude;
    public float accuracy;
    public String provider;
    public long time;
    public float bearing;
    public float speed;
    /** Coordinate type code as DIDILocation gives it. */
    public int coordinateType;
}
