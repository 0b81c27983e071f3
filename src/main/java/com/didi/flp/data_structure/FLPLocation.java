package com.didi.flp.data_structure;

import android.location.Location;
import android.os.SystemClock;

/**
 * A location put out by the fusion location provider: position, accuracy, bearing and speed, the
 * time (wall clock and elapsed realtime), the provider it came from and its coordinate type
 * (0 WGS84, 1 GCJ02), with the VDR values the fusion adds and the bearing of the line from the
 * previous output.
 */
public class FLPLocation {
    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    public static final String PROVIDER_GPS = "gps";
    public static final String PROVIDER_BLUETOOTH_GPS = "bluetooth-gps";
    public static final String PROVIDER_FLP = "flp";

    private double longitude;
    private double latitude;
    private double altitude;
    private float accuracy;
    private float bearing;
    private float speed;
    private long timestamp;
    private long elapsedRealtime;
    private String provider;
    private int coordinateType;
    private int flpStrategyVersion;
    private double lineDirection = -1;
    private int staticStatus = -1;
    private float vdrBearing = -1;
    private float vdrBearingConfidence = -1;
    private float vdrAllSceneConfidence4Use = -1;

    /** A phone GPS fix, passed on as it is (WGS84). */
    public static FLPLocation transOriginGPS2FLP(Location location) {
        return fromLocation(location, PROVIDER_GPS);
    }

    /** A fix of the Bluetooth GPS receiver, passed on as it is (WGS84). */
    public static FLPLocation transBTGPS2FLP(Location location) {
        return fromLocation(location, PROVIDER_BLUETOOTH_GPS);
    }

    /**
     * The fusion engine's output. The engine's frame is that of its GPS input (WGS84); the
     * elevated-road, tunnel, Bluetooth, HDOP, VDR and satellite values it was made with are
     * reported separately (ExtendInfo) and not kept here.
     */
    public static FLPLocation transInternalLocation2FLP(com.didi.flp.v2.entity.InternalLocation internal, int elevatedRoadState,
                                                        int tunnelFlag, Location btLocation, float hdop,
                                                        com.didi.vdr.entity.DidiVDRLocation vdrLocation, int satelliteNum) {
        if (internal == null) {
            return null;
        }
        FLPLocation flp = new FLPLocation();
        flp.longitude = internal.getLongitude();
        flp.latitude = internal.getLatitude();
        flp.altitude = internal.getAltitude();
        flp.accuracy = internal.getAccuracy();
        flp.bearing = internal.getBearing();
        flp.speed = internal.getSpeed();
        flp.timestamp = internal.getTimestamp();
        flp.elapsedRealtime = internal.getElapsedRealtime();
        flp.provider = PROVIDER_FLP;
        flp.coordinateType = COORDINATE_TYPE_WGS84;
        flp.staticStatus = internal.getStaticStatus();
        flp.vdrBearing = internal.getVdrBearing();
        flp.vdrBearingConfidence = internal.getVdrBearingConfidence();
        flp.vdrAllSceneConfidence4Use = internal.getVdrAllSceneConfidence4Use();
        return flp;
    }

    private static FLPLocation fromLocation(Location location, String provider) {
        FLPLocation flp = new FLPLocation();
        flp.longitude = location.getLongitude();
        flp.latitude = location.getLatitude();
        flp.altitude = location.getAltitude();
        flp.accuracy = location.getAccuracy();
        flp.bearing = location.getBearing();
        flp.speed = location.getSpeed();
        flp.timestamp = location.getTime();
        long nanos = location.getElapsedRealtimeNanos();
        flp.elapsedRealtime = nanos > 0 ? nanos / 1000000L : SystemClock.elapsedRealtime();
        flp.provider = provider;
        flp.coordinateType = COORDINATE_TYPE_WGS84;
        return flp;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public void setElapsedRealtime(long elapsedRealtime) {
        this.elapsedRealtime = elapsedRealtime;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public int getFlpStrategyVersion() {
        return flpStrategyVersion;
    }

    public void setFlpStrategyVersion(int flpStrategyVersion) {
        this.flpStrategyVersion = flpStrategyVersion;
    }

    /** Bearing of the line from the previous output to this one; -1 when not computed. */
    public double getLineDirection() {
        return lineDirection;
    }

    public void setLineDirection(double lineDirection) {
        this.lineDirection = lineDirection;
    }

    /** 1 static, 0 moving, -1 unknown. */
    public int getStaticStatus() {
        return staticStatus;
    }

    public void setStaticStatus(int staticStatus) {
        this.staticStatus = staticStatus;
    }

    /** The VDR bearing; negative when there is none. */
    public float getVdrBearing() {
        return vdrBearing;
    }

    public void setVdrBearing(float vdrBearing) {
        this.vdrBearing = vdrBearing;
    }

    public float getVdrBearingConfidence() {
        return vdrBearingConfidence;
    }

    public void setVdrBearingConfidence(float vdrBearingConfidence) {
        this.vdrBearingConfidence = vdrBearingConfidence;
    }

    public float getVdrAllSceneConfidence4Use() {
        return vdrAllSceneConfidence4Use;
    }

    public void setVdrAllSceneConfidence4Use(float vdrAllSceneConfidence4Use) {
        this.vdrAllSceneConfidence4Use = vdrAllSceneConfidence4Use;
    }

    @Override
    public String toString() {
        return "FLPLocation{lon=" + longitude + ", lat=" + latitude + ", acc=" + accuracy + ", bearing=" + bearing
                + ", speed=" + speed + ", ts=" + timestamp + ", provider=" + provider + ", coord=" + coordinateType + '}';
    }
}
