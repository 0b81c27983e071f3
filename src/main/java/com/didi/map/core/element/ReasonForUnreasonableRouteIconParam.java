package com.didi.map.core.element;

public class ReasonForUnreasonableRouteIconParam {
    public Object actualLocation;
    public Object coorIndex;
    public Object iconAngle;
    public Object reasonID;
    public Object shapeOffset;
    public Object trafficRegulationsType;
    public Object type;
}
