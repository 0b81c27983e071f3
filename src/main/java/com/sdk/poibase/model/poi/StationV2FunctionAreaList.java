/*
 * Serializable Gson model for a station split into functional areas, with the station name, fence
 * info and a default-selection flag. Each helper scans areaFunctionList in order, skips null areas
 * and treats a null list as empty. A helper either returns the first matching area or gathers
 * values across all areas. The point lookups delegate to StationV2FunctionArea.isExistPoiInArea,
 * so points match by poi_id, ignoring case.
 */
package com.sdk.poibase.model.poi;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StationV2FunctionAreaList implements Serializable {

    /**
     * 车站名称
     */
    @SerializedName("name")
    public String name;

    /**
     * 车站功能区
     */
    @SerializedName("function_area_list")
    public ArrayList<StationV2FunctionArea> areaFunctionList;


    /**
     * 车站围栏信息。
     */
    @SerializedName("fence_info")
    public FenceInfo fenceInfo;

    /**
     * 车站默认选中功能区
     */
    @SerializedName("is_default_selected")
    public String defaultelected;


    /**
     * 获取车站所有功能区推荐的上下车点列表
     * @return 返回车站功能区推荐的所有上下车地点
     */
    public List<RpcPoi> getAllareaRecPois() {
        // Joins every area's point list in area order, skipping areas whose list is null and
        // keeping duplicates across areas. It returns an empty list, never null.
        List<RpcPoi> areaRecPoi = new ArrayList<>();
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                StationV2FunctionArea area = areaFunctionList.get(i);
                if (area != null && area.areaRecPoi != null) {
                    areaRecPoi.addAll(area.areaRecPoi);
                }
            }
        }
        return areaRecPoi;
    }

    /**
     * 获取车站默认选中功能区
     * @return 返回null: 车站没有默认选中的功能区，否则返回选中的车站功能区(有多个默认选中取最前面一个)
     */
    public StationV2FunctionArea getDefaultSelectedFunctionArea() {
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                StationV2FunctionArea area = areaFunctionList.get(i);
                if (area != null) {
                    // The flag is a string, so only "1" counts as selected; "0", empty or null do
                    // not. When two areas are both flagged, the earlier one wins.
                    if (!TextUtils.isEmpty(area.defaultelected)
                            && area.defaultelected.equalsIgnoreCase("1")) {
                        return area;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取某一个功能区
     * @param functionAreaName 功能区name
     * @return 返回null: 车站没有功能区name，否则返回该功能区
     */
    public StationV2FunctionArea getFunctionArea(@NonNull String functionAreaName) {
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                StationV2FunctionArea area = areaFunctionList.get(i);
                if (area != null) {
                    // equalsIgnoreCase is called on the argument, so an area whose name is null
                    // simply fails to match.
                    if (functionAreaName.equalsIgnoreCase(area.functionArea)) {
                        return area;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 检查是否该地点存在某个车站功能区中
     * @return 返回null: 车站功能区不存在该地点，否则返回存在的功能区
     */
    public StationV2FunctionArea getFunctionArea(@NonNull RpcPoi startPoi) {
        // Returns the first area that holds the point by poi_id. The point's own base_info must be
        // present, or no area matches.
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                StationV2FunctionArea area = areaFunctionList.get(i);
                if (area != null) {
                    if (area.isExistPoiInArea(startPoi)) {
                        return area;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取车站功能区列表
     * @return 返回车站功能区列表
     */
    public List<String> getFunctionAreaNameList() {
        List<String> areaNameList = new ArrayList<>();
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                StationV2FunctionArea area = areaFunctionList.get(i);
                if (area != null) {
                    // Null area names are still added, so the list may hold nulls; it has one
                    // entry per non-null area.
                    areaNameList.add(area.functionArea);
                }
            }
        }
        return areaNameList;
    }

    /**
     * 检查该地点是否在功能区推荐的上下车地点中存在
     * @param startPoi 上下车点
     * @return true:存在，false:不存在
     */
    public boolean isExistPoiInAreaList(@NonNull RpcPoi startPoi) {
        // Gives the same answer as getFunctionArea(startPoi) != null.
        boolean isExistPoi = false;
        if (areaFunctionList != null) {
            for (int i = 0; i < areaFunctionList.size(); i++) {
                StationV2FunctionArea area = areaFunctionList.get(i);
                if (area != null) {
                    if (area.isExistPoiInArea(startPoi)) {
                        isExistPoi = true;
                        break;
                    }
                }
            }
        }
        return isExistPoi;
    }

    /**
     * Leaves out the area list and labels itself StationFencePoi.
     */
    @Override
    public String toString() {
        return "StationFencePoi{"
                + "name='"
                + name
                + '\''
                + ", defaultelected='"
                + defaultelected
                + '\''
                + ", fenceInfo="
                + fenceInfo
                + '}';
    }
}
