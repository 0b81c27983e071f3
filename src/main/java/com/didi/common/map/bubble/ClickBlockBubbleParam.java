package com.didi.common.map.bubble;

/** A tap on a traffic-block bubble: the event and the route it stands on. */
public class ClickBlockBubbleParam extends BaseClickBubbleParam {
    public long eventDelId;
    public int eventType;
    public int eventSubType;
    public String routeId;
    public boolean directUseNewToOmega;
    public int typeStatus;
    public int subTypeStatus;
}
