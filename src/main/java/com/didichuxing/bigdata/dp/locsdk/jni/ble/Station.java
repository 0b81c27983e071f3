/*
 * Describes a station with an id, its UUID strings and a list of BleFP entries. The SerializedName
 * annotations bind the fields to snake_case JSON keys when read or written with Gson.
 */
package com.didichuxing.bigdata.dp.locsdk.jni.ble;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class Station implements Serializable {

    @SerializedName("station_id")
    public String stationId;

    @SerializedName("station_uuids")
    public List<String> stationUuids;

    @SerializedName("beacon_list")
    public List<BleFP> beaconList;

    @Keep
    public Station() {
    }

    @Keep
    public Station(String stationId, List<String> stationUuids, List<BleFP> beaconList) {
        this.stationId = stationId;
        this.stationUuids = stationUuids;
        this.beaconList = beaconList;
    }

    @Override
    public String toString() {
        // Prints only the count of beaconList entries, or null, not the entries themselves.
        return "Station{" +
                "stationId='" + stationId + '\'' +
                ", stationUuids=" + stationUuids +
                ", beaconList=" + (beaconList == null ? "null" : beaconList.size()) +
                '}';
    }
}
