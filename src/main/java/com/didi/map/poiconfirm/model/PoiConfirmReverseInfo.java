/*
 * Carries a lookup response: error fields, country and city, fence data and two POI lists,
 * normally built by fromDropOffInfo. The three list accessors write this object's searchId into
 * the RpcPoi items before returning them. This changes the shared items in place, so callers
 * receive items tagged with the search that produced them.
 */
package com.didi.map.poiconfirm.model;

import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 地址反查接口返回实体类
 */
public class PoiConfirmReverseInfo {

    /**
     * These defaults apply only to objects created directly; fromDropOffInfo overwrites all of
     * them.
     */
    public int errorNo = 0;
    public String errorMessage;

    public int countryId = -1;
    public String countryCode;
    public int cityId = -1;
    public String city;

    public String searchId;
    public String language;
    public GeoFence geoFence;
    public ArrayList<String> geofenceTags;
    public ArrayList<RpcPoi> result;
    public ArrayList<RpcPoi> recEndPoints;
    public FenceInfo dropOffFenceInfo;
    /**
     * 全局收点标记
     */
    public boolean globalRecommendAbsorb = false;
    /**
     * Poi Type
     */
    public int type = 0;

    public PoiConfirmReverseInfo() {
    }

    /**
     * info must be non-null. Lists and fence objects are assigned by reference, so later changes
     * to info's lists show up here as well. The integer globalRecommendAbsorb becomes true only
     * when it equals 1.
     */
    public static PoiConfirmReverseInfo fromDropOffInfo(DropOffPointInfo info, @PoiConfirmType int type) {
        final PoiConfirmReverseInfo poiConfirmReverseInfo = new PoiConfirmReverseInfo();
        poiConfirmReverseInfo.countryCode = info.countryCode;
        poiConfirmReverseInfo.countryId = info.countryId;
        poiConfirmReverseInfo.errorNo = info.errno;
        poiConfirmReverseInfo.errorMessage = info.errmsg;
        poiConfirmReverseInfo.geoFence = info.geoFence;
        poiConfirmReverseInfo.cityId = info.cityId;
        poiConfirmReverseInfo.city = info.city;
        poiConfirmReverseInfo.searchId = info.searchId;
        poiConfirmReverseInfo.geofenceTags = info.geofenceTags;
        poiConfirmReverseInfo.dropOffFenceInfo = info.dropOffFenceInfoArray;
        poiConfirmReverseInfo.recEndPoints = info.recEndPoints;
        poiConfirmReverseInfo.result = info.result;
        poiConfirmReverseInfo.language = info.language;
        poiConfirmReverseInfo.type = type;
        poiConfirmReverseInfo.globalRecommendAbsorb = info.globalRecommendAbsorb == 1;
        return poiConfirmReverseInfo;
    }

    /**
     * 获取收点上车点
     *
     * @return 收点上车点
     */
    public final ArrayList<RpcPoi> getRecEndPoints() {
        // When CollectionUtil.b(recEndPoints) is true the list is returned unchanged. Otherwise
        // every item first gets this searchId, overwriting any earlier value.
        if (CollectionUtil.b(recEndPoints)) {
            return recEndPoints;
        }
        for (RpcPoi item : recEndPoints) {
            item.searchId = searchId;
        }
        return recEndPoints;
    }

    /**
     * 获取第一个收点上车点
     *
     * @return 收点上车点
     */
    public final RpcPoi getRecommendAbsorbPoi() {
        RpcPoi result = null;
        // Scans recEndPoints in order, writing searchId into each item it visits, and stops at the
        // first item that passes isBaseInforNotEmpty and has is_recommend_absorb == 1. For [A flag
        // 0, B flag 1, C flag 1] it returns B, and C keeps its old searchId.
        if (!CollectionUtil.b(recEndPoints)) {
            for (RpcPoi item : recEndPoints) {
                item.searchId = searchId;
                if (item.isBaseInforNotEmpty() && item.base_info.is_recommend_absorb == 1) {
                    result = item;
                    break;
                }
            }
        }
        // 没有收点上车点时选择第一个点
        if (result == null && !CollectionUtil.b(this.result)) {
            result = this.result.get(0);
        }
        // Null when neither list yields a point; otherwise the chosen item gets searchId written
        // again, which also covers the fallback from result.
        if (result != null) {
            result.searchId = searchId;
        }
        return result;
    }

    /**
     * 地址列表
     */
    public final ArrayList<RpcPoi> getResults() {
        // Same tagging rule as getRecEndPoints, applied to result.
        if (CollectionUtil.b(result)) {
            return result;
        }
        for (RpcPoi item : result) {
            item.searchId = searchId;
        }
        return this.result;
    }

    /**
     * Source-only retention: it marks the type parameter of fromDropOffInfo and is discarded at
     * compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PoiConfirmType {
    }
}
