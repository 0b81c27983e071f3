package com.sdk.poibase.model.scene;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.StationV3Info;

/** Scene answer for a point: the point itself and the station it belongs to. */
public class SceneInfoResult extends HttpResultBase {
    @SerializedName("address")
    public RpcPoi address;
    @SerializedName("station_info_v3")
    public StationV3Info stationV3Info;
}
