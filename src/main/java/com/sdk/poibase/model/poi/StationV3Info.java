/*
 * Serializable Gson model for a station shown in the newer style: its type, icon, top title,
 * bottom text and a list of StationV3FunctionArea. The helpers scan that list in order and skip
 * null areas. Some gather points or names across all areas; others return the first area or point
 * that matches. The two point lookups build the combined list with getAllAreaRecPoiList and search
 * it, one by full base_info equality and one by poi_id.
 */
package com.sdk.poibase.model.poi;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.IdGenerator;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车站新样式的信息。
 */
public class StationV3Info implements Serializable {

    /**
     * 车站类型
     */
    @SerializedName("station_type")
    public int stationType;

    /**
     * 车站的icon URL
     */
    @SerializedName("station_icon_v65")
    public String stationIconV65;

    /**
     * 车站上部title
     */
    @SerializedName("top_title")
    public String topTitle;

    /**
     * 车站下部内文
     */
    @SerializedName("bottom_text")
    public String bottomText;

    /**
     * 车站功能区
     */
    @SerializedName("function_area_list")
    public ArrayList<StationV3FunctionArea> functionAreaList;


    /**
     * Each new instance takes a fresh id from IdGenerator when it is constructed. Gson keeps that
     * id, since it builds objects through the implicit no-arg constructor, unless the JSON carries
     * a traceId key.
     */
    public String traceId = IdGenerator.generateId();

    /**
     * 获取车站所有功能区推荐的上下车点列表
     * @return 返回车站功能区推荐的所有上下车地点
     */
    public List<RpcPoi> getAllAreaRecPoiList() {
        // Appends points in area order and keeps duplicates; returns an empty list when there are
        // no areas.
        List<RpcPoi> areaRecPoi = new ArrayList<>();
        if (functionAreaList != null) {
            for (int i = 0; i < functionAreaList.size(); i++) {
                StationV3FunctionArea area = functionAreaList.get(i);
                if (area != null) {
                    areaRecPoi.addAll(area.areaRecPoi);
                }
            }
        }
        return areaRecPoi;
    }

    /**
     * 获取车站列表所有的功能区
     * @return 返回功能区name列表
     */
    public List<String> getFunctionAreaNameList() {
        // May contain null names, with one entry per non-null area.
        List<String> areaNameList = new ArrayList<>();
        if (functionAreaList != null) {
            for (int i = 0; i < functionAreaList.size(); i++) {
                StationV3FunctionArea area = functionAreaList.get(i);
                if (area != null) {
                    areaNameList.add(area.functionArea);
                }
            }
        }
        return areaNameList;
    }

    /**
     * 获取车站默认选中功能区
     * @return 返回null: 车站没有默认选中的功能区，否则返回选中的车站功能区(有多个默认选中取最前面一个)
     */
    public StationV3FunctionArea getDefaultSelectedFunctionArea() {
        if (functionAreaList != null) {
            for (int i = 0; i < functionAreaList.size(); i++) {
                StationV3FunctionArea area = functionAreaList.get(i);
                // Unlike the V2 model, the flag here is an int and only 1 counts; the first
                // flagged area wins.
                if (area != null && area.defaultSelected == 1) {
                    return area;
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
    public StationV3FunctionArea getStationV3FunctionArea(String functionAreaName) {
        if (functionAreaList != null) {
            for (int i = 0; i < functionAreaList.size(); i++) {
                StationV3FunctionArea area = functionAreaList.get(i);
                // Skips areas whose name is null or empty. A null argument matches nothing,
                // because equalsIgnoreCase returns false for null.
                if (area != null && !TextUtils.isEmpty(area.functionArea)) {
                    if (area.functionArea.equalsIgnoreCase(functionAreaName)) {
                        return area;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 该地点是否在功能区中
     * @param poi 该地点
     * @return true:该地点在功能区中，否则相反
     */
    public boolean isPoiInFunctionArea(@NonNull RpcPoi poi) {
        // True as soon as any area reports the point through
        // StationV3FunctionArea.isExistPoiInArea; false for a null or empty area list.
        boolean isPoiInFunctionArea = false;
        if (functionAreaList != null) {
            for (int i = 0; i < functionAreaList.size(); i++) {
                StationV3FunctionArea area = functionAreaList.get(i);
                if (area != null && area.isExistPoiInArea(poi)) {
                    isPoiInFunctionArea = true;
                    break;
                }
            }
        }
        return isPoiInFunctionArea;
    }

    /**
     * 根据baseInfo匹配功能区推荐的上下车点
     * @param baseInfo 选中点的baseinfo
     * @return 匹配到选中的点
     */
    public RpcPoi getRpcPoiFromBaseInfo(RpcPoiBaseInfo baseInfo) {
        RpcPoi payloadPoi = null;
        // Returns null at once for a null baseInfo or when there are no areas.
        if (baseInfo == null || CollectionUtil.isEmpty(functionAreaList)) {
            return payloadPoi;
        }

        List<RpcPoi> regionList = getAllAreaRecPoiList();
        if (regionList == null || CollectionUtil.isEmpty(regionList)) {
            return payloadPoi;
        }

        for (RpcPoi rpcPoi : regionList) {
            if (rpcPoi == null || !rpcPoi.isBaseInforNotEmpty()) {
                continue;
            }

            // RpcPoiBaseInfo.equals decides what counts as the same point; the first match in area
            // order is returned.
            if (rpcPoi.base_info.equals(baseInfo)) {
                payloadPoi = rpcPoi;
                break;
            }
        }
        return payloadPoi;
    }

    /**
     * Works like getRpcPoiFromBaseInfo but matches only on poi_id, case-sensitively through
     * TextUtils.equals.
     */
    public RpcPoi getRpcPoiFromPoiId(RpcPoiBaseInfo baseInfo) {
        RpcPoi payloadPoi = null;
        if (baseInfo == null || CollectionUtil.isEmpty(functionAreaList)) {
            return payloadPoi;
        }

        List<RpcPoi> regionList = getAllAreaRecPoiList();
        if (regionList == null || CollectionUtil.isEmpty(regionList)) {
            return payloadPoi;
        }

        for (RpcPoi rpcPoi : regionList) {
            if (rpcPoi == null || !rpcPoi.isBaseInforNotEmpty()) {
                continue;
            }

            // A null or empty poi_id on the argument never matches, so such input returns null.
            // Example: "a1" matches a candidate with "a1" but not one with "A1".
            if (!TextUtils.isEmpty(baseInfo.poi_id) && TextUtils.equals(baseInfo.poi_id,
                    rpcPoi.base_info.poi_id)) {
                payloadPoi = rpcPoi;
                break;
            }
        }

        return payloadPoi;
    }

    @NonNull
    @Override
    public String toString() {
        // Each scalar prints inside single quotes, including the int stationType; the area list
        // uses its own toString.
        return "StationV3Info{"
                + "stationType="
                + "'"
                + stationType
                + '\''
                + ", stationIconV65="
                + "'"
                + stationIconV65
                + '\''
                + ", topTitle="
                + "'"
                + topTitle
                + '\''
                + ", bottomText="
                + "'"
                + bottomText
                + '\''
                + ","
                + " functionAreaList="
                + functionAreaList
                + '}';
    }
}
