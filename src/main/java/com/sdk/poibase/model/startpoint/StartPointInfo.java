/*
 * Models the start-point recommendation response, which Gson populates from the annotated JSON
 * keys. It covers the recommended start and destination points, fence, station and carpool data,
 * and the reverse-geocoding list. The getters stamp the response's searchId onto the POIs they
 * hand out, and getDepartureAddress picks one departure point from the recommendations or the
 * geocoding list.
 */
package com.sdk.poibase.model.startpoint;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;
import java.util.List;

public class StartPointInfo extends HttpResultBase {

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("lang")
    public String language;    // 语言

    /**
     * The default of -1 stands for an unset id when the response omits city_id; the same holds for
     * countryId.
     */
    @SerializedName("city_id")
    public int cityId = -1;

    @SerializedName("city")
    public String city;

    @SerializedName("country_id")
    public int countryId = -1;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("canonical_country_code")
    public String canonicalCountryCode;

    @SerializedName("poi_site")
    public List<CarTypeStartPointInfo> allTypePointInfo;

    @SerializedName("rec_start_points")
    public ArrayList<RpcPoi> recStartPoints;//起点需要推荐的点

    @SerializedName("rec_start_fence_info")
    public FenceInfo startFenceInfo; //推荐起点的围栏数据

    @SerializedName("station_info")
    public StationInfo stationInfo; //站点信息

    @SerializedName("main_scene_show_station_info")
    public int showStationInfo; //是否显示站点信息

    @SerializedName("rec_destination")
    public ArrayList<RpcPoi> recDestination;//终点需要推荐的点

    @SerializedName("carpool_require_trace_id")
    public String carpollTraceId; //拼车 traceId

    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;

    /**
     * Each POI, and its base_info when present, receives searchId in place. The list itself is
     * returned, and is null or empty as it arrived.
     */
    public ArrayList<RpcPoi> getRecStartPoints() {
        if (!CollectionUtil.isEmpty(recStartPoints)) {
            for (RpcPoi rpcPoi : recStartPoints) {
                rpcPoi.searchId = searchId;
                if (rpcPoi.isBaseInforNotEmpty()) {
                    rpcPoi.base_info.searchId = searchId;
                }
            }
        }
        return recStartPoints;
    }

    /**
     * Returns the first recommended point whose base_info has is_recommend_absorb == 1, otherwise
     * the first rgeo result, otherwise null. For example, with [A(absorb 0), B(absorb 1), C] it
     * returns B; A and B are stamped but C is not, because the loop stops at the match.
     */
    public RpcPoi getDepartureAddress() {
        RpcPoi rpcPoi = null;
        if (!CollectionUtil.isEmpty(recStartPoints)) {
            for (RpcPoi r : recStartPoints) {
                r.searchId = searchId;
                if (r.isBaseInforNotEmpty()) {
                    r.base_info.searchId = searchId;
                    if (r.base_info.is_recommend_absorb == 1) {
                        rpcPoi = r;
                        break;
                    }
                }
            }
        }

        if (rpcPoi == null && !CollectionUtil.isEmpty(result)) {
            // For this fallback, only the top-level searchId is set below; its base_info is left
            // unstamped.
            rpcPoi = result.get(0);
        }

        if (rpcPoi != null) {
            rpcPoi.searchId = searchId;
        }
        return rpcPoi;
    }

    /**
     * This is the same in-place searchId stamping as getRecStartPoints, applied to the rgeo_result
     * list.
     */
    public ArrayList<RpcPoi> getList() {
        if (!CollectionUtil.isEmpty(result)) {
            for (RpcPoi rpcPoi : result) {
                rpcPoi.searchId = searchId;
                if (rpcPoi.isBaseInforNotEmpty()) {
                    rpcPoi.base_info.searchId = searchId;
                }
            }
        }
        return result;
    }
}
