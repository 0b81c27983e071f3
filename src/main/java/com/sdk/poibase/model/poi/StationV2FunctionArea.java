/*
 * Serializable Gson model for one functional area of a station: its name, a string
 * default-selection flag, and its recommended pick-up or drop-off points. It also has a lookup
 * that tells whether a given point is among those points.
 */
package com.sdk.poibase.model.poi;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

public class StationV2FunctionArea implements Serializable {
    /**
     * 车站功能区名称
     */
    @SerializedName("function_area")
    public String functionArea;

    /**
     * 是否默认选中
     * 1为默认选中，0为不选中
     */
    @SerializedName("is_default_selected")
    public String defaultelected;

    /**
     * 车站功能区推荐的上下车点
     */
    @SerializedName("area_rec_points")
    public ArrayList<RpcPoi> areaRecPoi;

    /**
     * 检查该点是否在车站功能区推荐的上下车点中存在
     * @param startPoi 上下车点
     * @return true:存在，false：不存在
     */
    public boolean isExistPoiInArea(@NonNull RpcPoi startPoi) {
        // Matches on base_info.poi_id, ignoring case. Null entries and entries without base_info
        // are skipped, and if startPoi itself lacks base_info every entry is skipped, giving
        // false. A null list also gives false.
        boolean isExistPoi = false;
        if (areaRecPoi != null) {
            for (int i = 0; i < areaRecPoi.size(); i++) {
                RpcPoi areaPoi = areaRecPoi.get(i);
                // base_info为空时跳过
                if (!startPoi.isBaseInforNotEmpty() || areaPoi == null
                        || !areaPoi.isBaseInforNotEmpty()) {
                    continue;
                }
                if (startPoi.base_info.poi_id.equalsIgnoreCase(areaPoi.base_info.poi_id)) {
                    isExistPoi = true;
                    break;
                }
            }
        }
        return isExistPoi;
    }

    /**
     * Labels itself StationFencePoi and prints the area name under functionAreaName.
     */
    @Override
    public String toString() {
        return "StationFencePoi{"
                + "functionAreaName='"
                + functionArea
                + '\''
                + ", defaultelected='"
                + defaultelected
                + '\''
                + ", areaRecPoi="
                + areaRecPoi
                + '}';
    }
}
