/*
 * Gson-mapped reply of a drop-off point query: reverse-geocoded points, recommended end points,
 * fence data and tags. Its getters copy searchId onto the RpcPoi objects they hand out, and onto
 * base_info when isBaseInforNotEmpty holds, so the returned points carry the request id; this
 * changes the stored objects in place and returns the same lists.
 */
package com.sdk.poibase.model.dropoff;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;

import java.util.ArrayList;

public class DropOffPointInfo extends HttpResultBase{

    /**
     * 服务器请求唯一id
     */
    @SerializedName("search_id")
    public String searchId;
    /**
     * 国家码
     */
    @SerializedName("country_code")
    public String countryCode;
    /**
     * 国家 - ID
     */
    @SerializedName("country_id")
    public int countryId = -1;
    /**
     * 城市 - ID
     */
    @SerializedName("city_id")
    public int cityId = -1;
    /**
     * 城市 - 名称
     */
    @SerializedName("city")
    public String city;
    /**
     * 语言
     */
    @SerializedName("lang")
    public String language;
    /**
     * geofence 信息
     */
    @SerializedName("geofence")
    public GeoFence geoFence;
    /**
     * 下车点列表
     */
    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;
    /**
     * 命中的终点围栏信息
     */
    @SerializedName("hit_end_fence_info")
    public FenceInfo dropOffFenceInfoArray;
    /**
     * 位置标签列表
     */
    @SerializedName("location_tags")
    public ArrayList<String> geofenceTags;
    /**
     * 当前位置附近的推荐下车点
     */
    @SerializedName("rec_end_points")
    public ArrayList<RpcPoi> recEndPoints;
    /**
     * 下车点推荐吸底开关
     */
     @SerializedName("global_recommend_absorb")
     public int globalRecommendAbsorb;

    public ArrayList<RpcPoi> getRecEndPoints() {
        // When CollectionUtil.b is true for the list, it is returned as is, without stamping.
        if (CollectionUtil.b(recEndPoints)) {
            return recEndPoints;
        }

        for (RpcPoi recEndPoint : recEndPoints) {
            recEndPoint.searchId = searchId;
            if (recEndPoint.isBaseInforNotEmpty()) {
                recEndPoint.base_info.searchId = searchId;
            }
        }

        return recEndPoints;
    }

    /**
     * 获取推荐地址
     * 优先级：下车点返回的推荐下车点--->下车点返回的下车点列表第一个
     *
     */
    public RpcPoi getRecDropOffAddress() {
        RpcPoi dropOffPoint = null;

        // Every point up to and including the first whose base_info has is_recommend_absorb equal
        // to 1 is stamped; the loop stops there, so later points keep their old searchId.
        if (!CollectionUtil.b(recEndPoints)) {
            for (RpcPoi recEndPoint : recEndPoints) {
                recEndPoint.searchId = searchId;
                if (recEndPoint.isBaseInforNotEmpty()) {
                    recEndPoint.base_info.searchId = searchId;
                }
                if (recEndPoint.isBaseInforNotEmpty() && recEndPoint.base_info.is_recommend_absorb == 1) {
                    dropOffPoint = recEndPoint;
                    break;
                }
            }
        }
        // Fallback: with rec [p1 with absorb 0] and result [r1, r2], no match is found and r1 is
        // picked.
        if (dropOffPoint == null && !CollectionUtil.b(result)) {
            dropOffPoint = result.get(0);
        }
        // Sets searchId on the chosen point again because a point taken from result was not
        // stamped by the loop.
        if (dropOffPoint != null) {
            dropOffPoint.searchId = searchId;
        }
        return dropOffPoint;
    }

    /**
     * Same stamping as getRecEndPoints, applied to the reverse-geocode list.
     */
    public ArrayList<RpcPoi> getRegoList() {
        if(CollectionUtil.b(result))
            return result;
        for(RpcPoi rpcPoi: result) {
            rpcPoi.searchId = searchId;
            if (rpcPoi.isBaseInforNotEmpty()) {
                rpcPoi.base_info.searchId = searchId;
            }
        }
        return result;
    }
}
