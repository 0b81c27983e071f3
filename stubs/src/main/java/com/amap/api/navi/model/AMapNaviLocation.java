/* Stand-in for the AMap navigation SDK (com.amap.api.navi.model, served by no registry here): a navigation fix. */
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private NaviLatLng coord;
    private float accuracy;
    private float speed;
    private float bearing;
    private long time;
    private int type;

    public NaviLatLng getCoord() { return coord; }
    public void setCoord(NaviLatLng coord) { this.coord = coord; }
    public float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getBearing() { return bearing; }
    public void setBearing(float bearing) { this.bearing = bearing; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    /** 0 for a GPS fix. */
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
