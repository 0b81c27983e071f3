package com.didi.sdk.map.mappoiselect.model;

/**
 * What the track of one pin settle records: where the pin stopped, how the departure was chosen
 * (type: 1 absorbed to a recommended point, 0 looked up) and the task's flags, each 0 or 1.
 */
public class DeparturePrickModel {
    public double lat;
    public double lng;
    public int type;
    public int pinType;
    public int method;
    public int if_first;
    public int refresh;
    public int firstLaunch;
}
