package com.didi.map.location;

/**
 * A location fix as the navigation engine takes it: position (degrees), accuracy (meters), heading
 * (degrees), speed (m/s), times (ms), and what the fused-location provider said about it.
 */
public class LocationResult {
    public double latitude;
    public double longitude;
    public double altitude;
    public double accuracy;
    public double accuracyRevised;
    public double direction;
    public double bearing;
    public double speed;
    public long timestamp;
    public long time;
    public long localTime;
    public int status;
    public int gpsSource;
    public float flpBearing;
    public float flpConfidence;
    public float flpVdrConfidence;
    public int flpStatus;
    public double orgLng;
    public double orgLat;
    public float orgDir;
    public float orgAcc;
    public int satellitesNum;

    /** Copies every value of the other fix into this one. */
    public void setLocation(LocationResult other) {
        if (other == null) {
            return;
        }
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.altitude = other.altitude;
        this.accuracy = other.accuracy;
        this.accuracyRevised = other.accuracyRevised;
        this.direction = other.direction;
        this.bearing = other.bearing;
        this.speed = other.speed;
        this.timestamp = other.timestamp;
        this.time = other.time;
        this.localTime = other.localTime;
        this.status = other.status;
        this.gpsSource = other.gpsSource;
        this.flpBearing = other.flpBearing;
        this.flpConfidence = other.flpConfidence;
        this.flpVdrConfidence = other.flpVdrConfidence;
        this.flpStatus = other.flpStatus;
        this.orgLng = other.orgLng;
        this.orgLat = other.orgLat;
        this.orgDir = other.orgDir;
        this.orgAcc = other.orgAcc;
        this.satellitesNum = other.satellitesNum;
    }

    @Override
    public String toString() {
        return "LocationResult{lat=" + latitude + ", lng=" + longitude + ", acc=" + accuracy + ", dir=" + direction
                + ", speed=" + speed + ", time=" + timestamp + "}";
    }
}
