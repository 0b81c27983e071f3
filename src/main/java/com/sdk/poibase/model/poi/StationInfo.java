package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** Station (airport, railway) data of a start point: its function areas. */
public class StationInfo implements Serializable {
    @SerializedName("station_type")
    public int stationType;
    @SerializedName("function_area_list")
    public ArrayList<StationV2FunctionArea> functionAreas;
    /** Copied from the reverse-geo answer: whether the station card shows. */
    public boolean showStationInfo;
}
