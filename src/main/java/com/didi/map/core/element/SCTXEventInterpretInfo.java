package com.didi.map.core.element;

public class SCTXEventInterpretInfo {
    public Object avoidExtInfo;
    public Object commonInfo;
    public Object ecoExtInfo;
    public Object fusionExtInfo;
    public int interType;
    public SCTXTrafficExtInterpretInfo trafficExtInfo;
}
