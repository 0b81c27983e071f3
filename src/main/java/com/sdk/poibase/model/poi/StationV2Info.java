package com.sdk.poibase.model.poi;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Station card data: the stations (each a list of function areas) and the card texts. */
public class StationV2Info implements Serializable {
    @SerializedName("top_title")
    public String topTitle;
    @SerializedName("bottom_text")
    public String bottomText;
    @SerializedName("exit_text")
    public String exitext;
    @SerializedName("welcome_text")
    public String welcomeText;
    @SerializedName("welcome_text_v2")
    public String welcomeTextV2;
    @SerializedName("station_list")
    public ArrayList<StationV2FunctionAreaList> stationList;

    public List<String> getStationNameList() {
        List<String> names = new ArrayList<>();
        if (stationList != null) {
            for (StationV2FunctionAreaList station : stationList) {
                if (station != null) {
                    names.add(station.name);
                }
            }
        }
        return names;
    }

    /** The first station flagged "1" as selected by default, or null. */
    public StationV2FunctionAreaList getDefaultSelectedFunctionAreaList() {
        if (stationList != null) {
            for (StationV2FunctionAreaList station : stationList) {
                if (station != null && "1".equalsIgnoreCase(station.defaultelected)) {
                    return station;
                }
            }
        }
        return null;
    }

    /** The station of that name, or null. */
    public StationV2FunctionAreaList getStationV2FunctionAreaList(String stationName) {
        if (stationList != null && !TextUtils.isEmpty(stationName)) {
            for (StationV2FunctionAreaList station : stationList) {
                if (station != null && stationName.equalsIgnoreCase(station.name)) {
                    return station;
                }
            }
        }
        return null;
    }
}
