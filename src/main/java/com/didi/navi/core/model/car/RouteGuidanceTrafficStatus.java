/*
 * Holds one traffic stretch along a guided route: event and status codes, speed, the coordinate
 * indexes and offsets that bound it, its color, ratio and message. startPoint and endPoint start
 * at (0, 0), not null.
 */
package com.didi.navi.core.model.car;

import com.didi.map.outer.model.LatLng;

public class RouteGuidanceTrafficStatus {

    public int eventId;

    public int eventType;

    public int informType;

    public int shapeType;

    public int speed;

    public int status;
    public int level;
    public int coorStart;
    public int coorEnd;
    public String msg;
    public float ratio = 0f;
    public LatLng startPoint = new LatLng(0, 0);
    public LatLng endPoint = new LatLng(0, 0);
    public int coorEndOffset;
    public int coorStartOffset;
    public int coorStartShapeOffset;
    public int coorEndShapeOffset;
    public int color;
    public int beginShapeOffRatio;
    public int endShapeOffRatio;

    public String toString() {
        return "eventId:" + this.eventId + ", eventType:" + this.eventType + ", informType:" + this.informType + ", shapeType:" + this.shapeType + ", speed:" + this.speed + ", coorStart:" + this.coorStart + ", coorEnd:" + this.coorEnd + ", msg:" + this.msg;
    }

    /**
     * Equality rests on eventId alone for any instance of this class or a subclass, and every
     * other field is ignored.
     */
    public boolean equals(Object ths) {
        if (ths == null || !(ths instanceof RouteGuidanceTrafficStatus))
            return false;
        return ((RouteGuidanceTrafficStatus) ths).eventId == this.eventId;
    }
}
