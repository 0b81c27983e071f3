package com.didichuxing.carsliding.model;

/**
 * Stands in for the car-sliding library's coordinate: a point a car passed, with its heading
 * (degrees) and time stamp (ms).
 */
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

    public float getAngle() {
        return angle;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String toString() {
        return "{" + lat + "," + lng + "," + angle + "," + timeStamp + "}";
    }
}
