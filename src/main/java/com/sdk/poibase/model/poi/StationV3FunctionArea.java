package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stands in for the missing function area of a station (v3): its name, fence and the recommended
 * pickup points inside it.
 */
public class StationV3FunctionArea implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("function_area")
    public String functionArea;

    @SerializedName("area_rec_points")
    public ArrayList<RpcPoi> areaRecPoi;

    @SerializedName("fence_info")
    public FenceInfo fenceInfo;

    /** All recommended points of the area; an empty list when there are none. */
    public ArrayList<RpcPoi> getAllAreaRecPoiList() {
        ArrayList<RpcPoi> all = new ArrayList<>();
        if (areaRecPoi != null) {
            for (RpcPoi poi : areaRecPoi) {
                if (poi != null) all.add(poi);
            }
        }
        return all;
    }

    /** The first usable recommended point, or null. */
    public RpcPoi getDefaultRecPoi() {
        for (RpcPoi poi : getAllAreaRecPoiList()) {
            if (poi.isBaseInforNotEmpty()) return poi;
        }
        return null;
    }

    /** 1 when the area is selected by default. */
    @com.google.gson.annotations.SerializedName("is_default_selected")
    public int defaultSelected;

    /** Whether the point is one of the area's recommended points (matched by poi_id, any case). */
    public boolean isExistPoiInArea(RpcPoi poi) {
        if (poi == null || !poi.isBaseInforNotEmpty() || areaRecPoi == null) {
            return false;
        }
        for (RpcPoi areaPoi : areaRecPoi) {
            if (areaPoi != null && areaPoi.isBaseInforNotEmpty() && poi.base_info.poi_id != null
                    && poi.base_info.poi_id.equalsIgnoreCase(areaPoi.base_info.poi_id)) {
                return true;
            }
        }
        return false;
    }
}
