/*
 * Builds the query and body maps for a mini-bus station request. getParamMap adds scene, requester
 * and page type to the inherited common parameters. getBodyMap holds the start and end POIs as
 * JSON strings, each tagged with its own station token. When requestScene is exactly all_info and
 * stationToken is non-empty, minibus_station_token is put in both maps.
 */
package com.sdk.poibase.model.minibus;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniBusStationParam extends CommonParam {

    public static final String STATION_REQUEST_SCENE_IN_DRIVING = "send_passenger_in_driving";

    public static final String STATION_REQUEST_SCENE_ALL_INFO = "all_info";

    public static final String STATION_REQUEST_SCENE_ALL_INFO_BY_SINGLE_TOKEN = "all_info_by_single_token";

    public static final int PAGE_TYPE_BUBBLE_PAGE = 1;

    public static final int PAGE_TYPE_START_END_VIEW_PAGE = 2;

    public static final int PAGE_TYPE_SEND_PASSENGER_PAGE = 3;

    /**
     * Defaults to "1" and is sent as-is unless the caller overrides it.
     */
    public String requesterType = "1";

    public int pageType;

    public int busRadius;

    public int endPoiStrategy;

    public String requestScene;

    public String stationToken;
    
    public String startToken;
    
    public String endToken;

    public RpcPoi endPoi, startPoi;
    public boolean isShowMinibusStation;

    /**
     * 转化  RpcPoi 至 params需要的格式
     * @return json字符串
     */
    @NonNull
    private String generatePoiJson(@Nullable RpcPoi rpcPoi, @Nullable String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (rpcPoi != null && rpcPoi.base_info != null) {
                jsonObject.put("poi_id", rpcPoi.base_info.poi_id);
                jsonObject.put("lng", rpcPoi.base_info.lng);
                jsonObject.put("lat", rpcPoi.base_info.lat);
                jsonObject.put("displayname", rpcPoi.base_info.displayname);
                jsonObject.put("address", rpcPoi.base_info.address);

            }
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("minibus_station_token", token);
            }
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    public Map<String, Object> getBodyMap() {
        HashMap<String, Object> map = new HashMap<>();
        // The check uses equals on the exact string, so the all_info_by_single_token scene does
        // not add this key.
        if (MiniBusStationParam.STATION_REQUEST_SCENE_ALL_INFO.equals(requestScene) && !TextUtils.isEmpty(stationToken)) {
            map.put("minibus_station_token", stationToken);
        }
        if (startPoi != null ) {
            map.put("start_poi", generatePoiJson(startPoi, startToken));
        }
        if (endPoi != null) {
            map.put("end_poi", generatePoiJson(endPoi, endToken));
        }
        return map;
    }

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = getCommonParam(context);
        // request_scene and page_type are put unconditionally, so an unset pageType is sent as 0.
        map.put("request_scene", requestScene);
        map.put("requester_type", requesterType);
        map.put("page_type", pageType);

        if (MiniBusStationParam.STATION_REQUEST_SCENE_ALL_INFO.equals(requestScene) && !TextUtils.isEmpty(stationToken)) {
            map.put("minibus_station_token", stationToken);
        }   
        return map;
    }
}
