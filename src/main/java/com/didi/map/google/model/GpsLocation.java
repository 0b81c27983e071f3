/*
 * Mutable holder for a location fix; accuracy defaults to -1, other numbers to zero and provider
 * to empty.
 */
package com.didi.map.google.model;

public class GpsLocation {
    public double latitude = 0.0D;
    public double longitude = 0.0D;
    public double altitude = 0.0D;
    public int type = 0;
    public float accuracy = -1.0F;
    public float speed = 0.0F;
    public long time = 0L;
    public String provider = "";
}
