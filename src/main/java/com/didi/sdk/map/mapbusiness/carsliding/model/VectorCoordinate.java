package com.didi.sdk.map.mapbusiness.carsliding.model;

/** A point a car passed: position, heading (degrees) and time stamp. */
public class VectorCoordinate {
    private final double lat;
    private final double lng;
    private final float angle;
    private final long timeStamp;

    public VectorCoordinate(double lat, double lng, float angle, long timeStamp) {
        this.lat = lat;
        this.lng = lng;
        this.angle = angle;
        this.timeStamp = timeStamp;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getRotation() {
        return angle;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /** Short name of {@link #getLatitude()}. */
    public double a() {
        return lat;
    }

    /** Short name of {@link #getLongitude()}. */
    public double b() {
        return lng;
    }

    /** Short name of {@link #getRotation()}. */
    public float c() {
        return angle;
    }

    /** Short name of {@link #getTimeStamp()}. */
    public long d() {
        return timeStamp;
    }

    @Override
    public String toString() {
        return "{lat=" + lat + ",lng=" + lng + ",angle=" + angle + ",timeStamp=" + timeStamp + "}";
    }
}
