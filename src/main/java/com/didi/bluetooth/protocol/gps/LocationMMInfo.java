package com.didi.bluetooth.protocol.gps;

/** A map-matched location sent over BLE: also the road link and the projected point. */
public class LocationMMInfo extends LocationInfo {
    private long linkId;
    private int projLat;
    private int projLng;

    public long getLinkId() { return linkId; }
    public void setLinkId(long linkId) { this.linkId = linkId; }
    public int getProjLat() { return projLat; }
    public void setProjLat(int projLat) { this.projLat = projLat; }
    public int getProjLng() { return projLng; }
    public void setProjLng(int projLng) { this.projLng = projLng; }
}
