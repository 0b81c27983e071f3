/*
 * Holds mini-bus station data that Gson parses from a response. It covers whether to show
 * stations, whether to disable suggestions along with the toast text for that, a scene code, the
 * bus radius, a recommended point and the station list. Five scene constants hold the ints 1 to 5.
 */
package com.sdk.poibase.model.minibus;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.List;

public class MiniBusStationInfo implements Serializable {

    public static final int MIN_BUS_STATION_SCENE_STATION_IN_RANGE = 1;

    public static final int MIN_BUS_STATION_SCENE_STATION_OUT_RANGE = 2;

    public static final int MIN_BUS_STATION_SCENE_OUT_OPERATION_AREA = 3;

    public static final int MIN_BUS_STATION_SCENE_OUT_OPERATION_TIME = 4;

    public static final int MIN_BUS_STATION_SCENE_STATION_TO_FAR = 5;

    @SerializedName("is_show_bus_station")
    public boolean showStation;

    @SerializedName("is_disabled_sug")
    public boolean sugDisabled;

    @SerializedName("disabled_sug_toast")
    public String sugDisabledToast;

    /**
     * A plain int, so Gson stores whatever number the response carries, including values outside
     * the constants 1 to 5.
     */
    @SerializedName("station_scene")
    public int stationScene;

    @SerializedName("bus_radius")
    public MiniBusRadius busRadius;

    @SerializedName("rec_point")
    public RpcPoi recPoint;

    @SerializedName("station_list")
    public List<RpcPoi> stations;

    /**
     * The string leaves out sugDisabledToast, and the nested objects print through their own
     * toString.
     */
    @Override
    public String toString() {
        return "MiniBusStationInfo{" +
                "showStation=" + showStation +
                "sugDisabled" + sugDisabled +
                ", stationScene=" + stationScene +
                ", busRadius=" + busRadius +
                ", recPoint=" + recPoint +
                ", stations=" + stations +
                '}';
    }
}
