package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

public class ReasonForUnreasonableRouteIconParam {
    public LatLng actualLocation;
    public int coorIndex;
    public long iconAngle;
    public long reasonID;
    public double shapeOffset;
    public int trafficRegulationsType;
    public int type;
}
