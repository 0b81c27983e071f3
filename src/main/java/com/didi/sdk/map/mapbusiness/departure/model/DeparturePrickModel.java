package com.didi.sdk.map.mapbusiness.departure.model;

/**
 * What the track of one departure choice records: where, how it was chosen (selectType), and
 * whether it was a suggested address or the first absorbed one (each 0 or 1).
 */
public class DeparturePrickModel {
    public double latitude;
    public double longitude;
    public int selectType;
    public int isSuggested;
    public int isFirst;
}
