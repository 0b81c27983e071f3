package com.didi.bluetooth.protocol.gps;

import com.didi.bluetooth.protocol.base.BaseBLEData;

/** A location sent over BLE. */
public class LocationInfo extends BaseBLEData {
    private int version;
    private float lng;
    private float lat;
    private byte source;
    private float accuracy;
    private float bearing;
    private float speed;
    private float altitude;
    private long locationTime;
    private long mobileTime;

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public float getLng() { return lng; }
    public void setLng(float lng) { this.lng = lng; }
    public float getLat() { return lat; }
    public void setLat(float lat) { this.lat = lat; }
    public byte getSource() { return source; }
    public void setSource(byte source) { this.source = source; }
    public float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public float getBearing() { return bearing; }
    public void setBearing(float bearing) { this.bearing = bearing; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getAltitude() { return altitude; }
    public void setAltitude(float altitude) { this.altitude = altitude; }
    public long getLocationTime() { return locationTime; }
    public void setLocationTime(long locationTime) { this.locationTime = locationTime; }
    public long getMobileTime() { return mobileTime; }
    public void setMobileTime(long mobileTime) { this.mobileTime = mobileTime; }
}
