/*
 * Gson response model for a destination lookup: the reverse-geocode list, the destination point,
 * recommended drop-off points, and fence, park, tag and minibus data. The getters share one side
 * effect: each RpcPoi they return first gets this response's searchId copied onto it, and onto its
 * base_info when that is present. Read points through the getters rather than the raw fields so
 * the search id stays attached.
 */
package com.sdk.poibase.model.endInfor;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;

/**
 * countryId and cityId start at -1 and keep that value when their keys are absent, because Gson
 * builds this class through its implicit no-arg constructor.
 */
public class DestinationPointInfo extends HttpResultBase {

    /**
     * 搜索ID
     */
    @SerializedName("search_id")
    public String searchId;

    /**
     * 国家id
     */
    @SerializedName("country_id")
    public int countryId = -1;

    /**
     * 城市id
     */
    @SerializedName("city_id")
    public int cityId = -1;

    /**
     * 服务端返回语言
     */
    @SerializedName("lang")
    public String language;

    /**
     * 服务端返回国家码
     */
    @SerializedName("country_code")
    public String countryCode;

    /**
     * 服务端返回城市名
     */
    @SerializedName("city")
    public String city;

    /**
     * 逆地理结果
     */
    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;

    /**
     * 目的地点
     */
    @SerializedName("destination_point")
    private RpcPoi destinationPoint;

    /**
     * 推荐的下车点集合
     */
    @SerializedName("rec_end_points")
    public ArrayList<RpcPoi> recEndPoints;

    /**
     * 终点围栏信息
     */
    @SerializedName("hit_end_fence_info")
    public FenceInfo dropOffFenceInfoArray;

    /**
     * 停车点信息
     */
    @SerializedName("park_info")
    public DestationParkInfor parkInfor;

    /**
     * 地理围栏标签
     */
    @SerializedName("location_tags")
    public ArrayList<String> geofenceTags;

    /**
     * 终点底部卡片图片
     */
    @SerializedName("end_bottom_card_image")
    public String endBottomCardImage;

    /**
     * 小巴卡片与站点信息
     */
    @SerializedName("minibus_card_info")
    public com.sdk.poibase.model.minibus.MiniBusCardInfo miniBusCardInfo;
    /**
     * Both minibus fields are plain Gson mappings with no getter, so no searchId is stamped on
     * them.
     */
    @SerializedName("minibus_station_info")
    public com.sdk.poibase.model.minibus.MiniBusStationInfo miniBusStationInfo;

    /**
     * 获取目的地点
     */
    public RpcPoi getDestinationPoint() {
        // Copies searchId onto the destination point, and onto its base_info only when
        // isBaseInforNotEmpty holds; a null point is returned as null.
        if (destinationPoint != null) {
            destinationPoint.searchId = searchId;
            if (destinationPoint.isBaseInforNotEmpty()) {
                destinationPoint.base_info.searchId = searchId;
            }
        }
        return destinationPoint;
    }

    /**
     * 获取推荐的终点
     */
    public RpcPoi getRecDropOffAddress() {
        RpcPoi resultPoi = null;

        // Walks the recommended points in order and stamps searchId on each one it visits,
        // stopping at the first whose base_info has is_recommend_absorb equal to 1. Points after
        // the match stay unstamped. Example: for [A absorb 0, B absorb 1, C], A and B are stamped
        // and B is returned.
        if (!CollectionUtil.isEmpty(recEndPoints)) {
            for (RpcPoi rpcPoi : recEndPoints) {
                rpcPoi.searchId = searchId;
                if (rpcPoi.isBaseInforNotEmpty()) {
                    rpcPoi.base_info.searchId = searchId;
                    if (rpcPoi.base_info.is_recommend_absorb == 1) {
                        resultPoi = rpcPoi;
                        break;
                    }
                }
            }
        }

        // With no absorbing recommendation, falls back to the first reverse-geocode entry; here
        // the fallback gets searchId only on itself, not on its base_info.
        if (resultPoi == null) {
            if (!CollectionUtil.isEmpty(result)) {
                resultPoi = result.get(0);
            }
        }

        if (resultPoi != null) {
            resultPoi.searchId = searchId;
        }

        return resultPoi;

    }

    /**
     * 获取推荐下车点集合
     */
    public ArrayList<RpcPoi> getRecEndPoints() {

        // A null or empty list is returned as it is, so callers may get null.
        if (CollectionUtil.isEmpty(recEndPoints)) {
            return recEndPoints;
        }

        for (RpcPoi rpcPoi : recEndPoints) {
            rpcPoi.searchId = searchId;
            if (rpcPoi.isBaseInforNotEmpty()) {
                rpcPoi.base_info.searchId = searchId;
            }
        }
        return recEndPoints;
    }

    /**
     * Same stamping as getRecEndPoints, applied to the reverse-geocode list.
     */
    public ArrayList<RpcPoi> getRegoList() {
        if (CollectionUtil.isEmpty(result)) {
            return result;
        }
        for (RpcPoi rpcPoi : result) {
            rpcPoi.searchId = searchId;
            if (rpcPoi.isBaseInforNotEmpty()) {
                rpcPoi.base_info.searchId = searchId;
            }
        }
        return result;
    }

    public RpcPoi getRegoPoint() {
        // Calls getRegoList first, so the first entry it returns already carries searchId at both
        // levels; returns null when the list is null or empty.
        return CollectionUtil.isEmpty(getRegoList()) ? null : result.get(0);
    }
}
