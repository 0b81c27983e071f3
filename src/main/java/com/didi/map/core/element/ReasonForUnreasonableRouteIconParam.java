package com.didi.map.core.element;

public class ReasonForUnreasonableRouteIconParam {
    public Object actualLocation;
    public int coorIndex;
    public Object iconAngle;
    public int reasonID;
    public int shapeOffset;
    public Object trafficRegulationsType;
    public int type;
}
