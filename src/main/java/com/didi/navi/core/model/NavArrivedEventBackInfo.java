package com.didi.navi.core.model;

import com.didi.map.outer.model.LatLng;

/**
 * What the guidance engine reports on reaching a pass point or the destination: the points, the
 * index of the reached stop, the route, and the arrival voice (data, offsets, TTS texts).
 * callBackType 0 comes from the engine event, 1 from a query.
 */
public class NavArrivedEventBackInfo {
    private LatLng originalPoint;
    private LatLng matchedPoint;
    private LatLng destPoint;
    private int destNo = -1;
    private String routeId;
    private int callBackType;
    private byte[] mp3Data;
    private long voiceDataOff;
    private long voiceDataLen;
    private int modifyMode;
    private String arriveDestionTts;
    private String onTimeArriveTts;

    public LatLng getOriginalPoint() { return originalPoint; }
    public void setOriginalPoint(LatLng p) { originalPoint = p; }
    public LatLng getMatchedPoint() { return matchedPoint; }
    public void setMatchedPoint(LatLng p) { matchedPoint = p; }
    public LatLng getDestPoint() { return destPoint; }
    public void setDestPoint(LatLng p) { destPoint = p; }
    public int getDestNo() { return destNo; }
    public void setDestNo(int n) { destNo = n; }
    public String getRouteId() { return routeId; }
    public void setRouteId(String id) { routeId = id; }
    public int getCallBackType() { return callBackType; }
    public void setCallBackType(int t) { callBackType = t; }
    public byte[] getMp3Data() { return mp3Data; }
    public void setMp3Data(byte[] d) { mp3Data = d; }
    public long getVoiceDataOff() { return voiceDataOff; }
    public void setVoiceDataOff(long off) { voiceDataOff = off; }
    public long getVoiceDataLen() { return voiceDataLen; }
    public void setVoiceDataLen(long len) { voiceDataLen = len; }
    public int getModifyMode() { return modifyMode; }
    public void setModifyMode(int m) { modifyMode = m; }
    public String getArriveDestionTts() { return arriveDestionTts; }
    public void setArriveDestionTts(String s) { arriveDestionTts = s; }
    public String getOnTimeArriveTts() { return onTimeArriveTts; }
    public void setOnTimeArriveTts(String s) { onTimeArriveTts = s; }

    @Override
    public String toString() {
        return "NavArrivedEventBackInfo{destNo=" + destNo + ", routeId=" + routeId + ", destPoint=" + destPoint
                + ", matchedPoint=" + matchedPoint + ", callBackType=" + callBackType + "}";
    }
}
