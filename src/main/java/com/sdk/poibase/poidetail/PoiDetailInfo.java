package com.sdk.poibase.poidetail;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

/** Answer of the POI detail request: the place's id and position. */
public class PoiDetailInfo extends HttpResultBase {
    @SerializedName("poi_id")
    public String poiId;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
}
