package com.didi.flp.data_structure;

import com.didi.vdr.entity.DidiVDRLocation;

/**
 * A location as the fusion engine reports it: the position, where it came from (provider: 1 GPS,
 * 2 VDR, 4 bad-GPS fusion) and the VDR readings that go with it. Values the engine did not give
 * keep -1 (361 for the angle changes).
 */
public class InternalLocation {

    private double longitude;
    private double latitude;
    private double altitude;
    private float accuracy;
    private float bearing;
    private float speed;
    private long timestamp;
    private int provider;
    private float vdrBearing = -1;
    private float vdrBearingConfidence = -1;
    private int staticStatus = -1;
    private int vdrRecallState = -1;
    private float vdrAngleDiff = 361;
    private float vdrAngleDiffThree = 361;
    private int isElevated = -1;
    private float eleConfidence = -1;
    private float relativeAltitude;
    private float vdrAllSceneConfidence4Use = -1;
    private DidiVDRLocation extraVdrPos;
    private int source4Statistics;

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

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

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

    public int getStaticStatus() {
        return staticStatus;
    }

    public void setStaticStatus(int staticStatus) {
        this.staticStatus = staticStatus;
    }

    public int getVdrRecallState() {
        return vdrRecallState;
    }

    public void setVdrRecallState(int vdrRecallState) {
        this.vdrRecallState = vdrRecallState;
    }

    public float getVdrAngleDiff() {
        return vdrAngleDiff;
    }

    public void setVdrAngleDiff(float vdrAngleDiff) {
        this.vdrAngleDiff = vdrAngleDiff;
    }

    public float getVdrAngleDiffThree() {
        return vdrAngleDiffThree;
    }

    public void setVdrAngleDiffThree(float vdrAngleDiffThree) {
        this.vdrAngleDiffThree = vdrAngleDiffThree;
    }

    public int getIsElevated() {
        return isElevated;
    }

    public void setIsElevated(int isElevated) {
        this.isElevated = isElevated;
    }

    public float getEleConfidence() {
        return eleConfidence;
    }

    public void setEleConfidence(float eleConfidence) {
        this.eleConfidence = eleConfidence;
    }

    public float getRelativeAltitude() {
        return relativeAltitude;
    }

    public void setRelativeAltitude(float relativeAltitude) {
        this.relativeAltitude = relativeAltitude;
    }

    public float getVdrAllSceneConfidence4Use() {
        return vdrAllSceneConfidence4Use;
    }

    public void setVdrAllSceneConfidence4Use(float vdrAllSceneConfidence4Use) {
        this.vdrAllSceneConfidence4Use = vdrAllSceneConfidence4Use;
    }

    public DidiVDRLocation getExtraVdrPos() {
        return extraVdrPos;
    }

    public void setExtraVdrPos(DidiVDRLocation extraVdrPos) {
        this.extraVdrPos = extraVdrPos;
    }

    public int getSource4Statistics() {
        return source4Statistics;
    }

    public void setSource4Statistics(int source4Statistics) {
        this.source4Statistics = source4Statistics;
    }
}
