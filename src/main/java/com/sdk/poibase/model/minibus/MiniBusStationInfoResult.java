package com.sdk.poibase.model.minibus;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

/** Answer of the mini-bus stations request: the station areas and bubbles of start and end. */
public class MiniBusStationInfoResult extends HttpResultBase {
    @SerializedName("start_station_info")
    public MiniBusStationInfo startStationInfo;
    @SerializedName("end_station_info")
    public MiniBusStationInfo endStationInfo;
    @SerializedName("start_bubble_info")
    public MiniBusBubble startBubbleInfo;
    @SerializedName("end_bubble_info")
    public MiniBusBubble endBubbleInfo;

    @Override
    public String toString() {
        return "MiniBusStationInfoResult{errno=" + errno + ", start=" + startStationInfo + ", end=" + endStationInfo
                + ", startBubble=" + startBubbleInfo + ", endBubble=" + endBubbleInfo + '}';
    }
}
