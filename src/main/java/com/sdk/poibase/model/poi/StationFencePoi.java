package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/** One function area of a station: its fence and the pick-up points recommended inside it. */
public class StationFencePoi implements Serializable {
    @SerializedName("function_area")
    public String functionAreaName;
    @SerializedName("fence_info")
    public FenceInfo fenceInfo;
    @SerializedName("area_rec_points")
    public ArrayList<RpcPoi> areaRecPoi;

    @Override
    public String toString() {
        return "StationFencePoi{functionAreaName='" + functionAreaName + "', fenceInfo=" + fenceInfo
                + ", areaRecPoi=" + areaRecPoi + '}';
    }
}
