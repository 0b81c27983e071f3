package com.didi.navi.core.model;

import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.TrafficJamCauseParam;
import com.didi.map.outer.model.LatLng;

/**
 * A congested stretch ahead: its route point range (index, shape offset, offset rate, position at
 * both ends), distance and time left, event, type, and what explains it (accident text, traffic
 * icon, block bubble, jam cause).
 */
public class NavTrafficSection {
    private int distance;
    private int time;
    private int startNum;
    private int endNum;
    private float startShapeOffset;
    private float endShapeOffset;
    private float startOffsetRate;
    private float endOffsetRate;
    private LatLng startPoint;
    private LatLng endPoint;
    private LatLng flexibleStartPoint;
    private long eventId;
    private int trafficSectionType;
    private String accidentInfo;
    private MapTrafficIcon mapTrafficIcon;
    private ClickBlockBubbleParam blockBubbleParam;
    private TrafficJamCauseParam jamCauseParam;
    private boolean fromMapEngine;

    public int getDistance() { return distance; }
    public void setDistance(int v) { distance = v; }
    public int getTime() { return time; }
    public void setTime(int v) { time = v; }
    public int getStartNum() { return startNum; }
    public void setStartNum(int v) { startNum = v; }
    public int getEndNum() { return endNum; }
    public void setEndNum(int v) { endNum = v; }
    public float getStartShapeOffset() { return startShapeOffset; }
    public void setStartShapeOffset(float v) { startShapeOffset = v; }
    public float getEndShapeOffset() { return endShapeOffset; }
    public void setEndShapeOffset(float v) { endShapeOffset = v; }
    /** The engine gives offsets as double; they are kept as float. */
    public void setStartShapeOffset(double v) { startShapeOffset = (float) v; }
    public void setEndShapeOffset(double v) { endShapeOffset = (float) v; }
    public float getStartOffsetRate() { return startOffsetRate; }
    public void setStartOffsetRate(float v) { startOffsetRate = v; }
    public float getEndOffsetRate() { return endOffsetRate; }
    public void setEndOffsetRate(float v) { endOffsetRate = v; }
    public LatLng getStartPoint() { return startPoint; }
    public void setStartPoint(LatLng v) { startPoint = v; }
    public LatLng getEndPoint() { return endPoint; }
    public void setEndPoint(LatLng v) { endPoint = v; }
    public LatLng getFlexibleStartPoint() { return flexibleStartPoint; }
    public void setFlexibleStartPoint(LatLng v) { flexibleStartPoint = v; }
    public long getEventId() { return eventId; }
    public void setEventId(long v) { eventId = v; }
    public int getTrafficSectionType() { return trafficSectionType; }
    public void setTrafficSectionType(int v) { trafficSectionType = v; }
    public String getAccidentInfo() { return accidentInfo; }
    public void setAccidentInfo(String v) { accidentInfo = v; }
    public MapTrafficIcon getMapTrafficIcon() { return mapTrafficIcon; }
    public void setMapTrafficIcon(MapTrafficIcon v) { mapTrafficIcon = v; }
    public ClickBlockBubbleParam getBlockBubbleParam() { return blockBubbleParam; }
    public void setBlockBubbleParam(ClickBlockBubbleParam v) { blockBubbleParam = v; }
    public TrafficJamCauseParam getJamCauseParam() { return jamCauseParam; }
    public void setJamCauseParam(TrafficJamCauseParam v) { jamCauseParam = v; }
    public boolean isFromMapEngine() { return fromMapEngine; }
    public void setFromMapEngine(boolean v) { fromMapEngine = v; }

    @Override
    public String toString() {
        return "NavTrafficSection{[" + startNum + "," + endNum + "], distance=" + distance + ", time=" + time + ", type="
                + trafficSectionType + ", eventId=" + eventId + "}";
    }
}
