/*
 * Collects the parameters for a destination-point request in two parts. getParamMap starts from
 * the inherited getCommonParam and adds query values such as location accuracy, identity, request
 * scene and time. It then passes the result through updateCoordinateType. getBodyMap turns the
 * pre-chosen start and destination POIs into JSON strings through generatePoiJson. The caller sets
 * the fields beforehand, and empty strings are left out of the query instead of being sent blank.
 */
package com.sdk.poibase.model.endInfor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.util.GlobalUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DestinationPointParam extends CommonParam {

    public String requestSourceType;

    public String mode;

    public String passengerId;

    public String globalUserId;

    public String globalToken;

    public int departureTime;

    public boolean is_transnational;

    public float userLocAccuracy;

    public String userLocProvider;

    public String networkyType;

    public String requestScene;

    public long localTime;


    public static final String DESTINATION_POINT_MODE_N = "n";
    public static final String DESTINATION_POINT_MODE_O = "o";
    public static final String REQUEST_SCENE_HAC_MAP_END = "hac_map_end";

    /**
     * Sent on every request as jw_req_type, so the default 0 goes out when the caller sets
     * nothing.
     */
    public int jwReqType = 0;

    public RpcPoiBaseInfo preChooseStartPoi;

    public RpcPoiBaseInfo preChooseDestationPoi;

    public String channel;
    public String accessKeyId;
    public int transnationalType;


    /**
     * Each POI goes under its own key as a JSON string, not as a nested object. A null POI leaves
     * its key out, so when both are null the map is empty.
     */
    public HashMap<String, Object> getBodyMap() {
        HashMap<String, Object> map = new HashMap();
        if (preChooseStartPoi != null) {
            map.put("pre_choose_start_point", generatePoiJson(preChooseStartPoi));
        }
        if (preChooseDestationPoi != null) {
            map.put("pre_choose_destination_point", generatePoiJson(preChooseDestationPoi));
        }
        return map;
    }

    @Nullable
    private String generatePoiJson(RpcPoiBaseInfo poiBaseInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (poiBaseInfo != null) {
                jsonObject.put("poi_id", poiBaseInfo.poi_id);
                jsonObject.put("displayname", poiBaseInfo.displayname);
                jsonObject.put("address", poiBaseInfo.address);
                jsonObject.put("addressAll", poiBaseInfo.addressAll);
                jsonObject.put("lat", poiBaseInfo.lat);
                jsonObject.put("lng", poiBaseInfo.lng);
                jsonObject.put("city_id", poiBaseInfo.city_id);
                jsonObject.put("city_name", poiBaseInfo.city_name);
                jsonObject.put("srctag", poiBaseInfo.srctag);
                jsonObject.put("coordinate_type", poiBaseInfo.coordinate_type);
                jsonObject.put("req_search_id ", poiBaseInfo.searchId);
                jsonObject.put("walk_distance", poiBaseInfo.walkDistance);
                jsonObject.put("walk_time", poiBaseInfo.walkTime);
                jsonObject.put("confirm_pop_reason", poiBaseInfo.confirmPopReason);
                jsonObject.put("confirm_pop", poiBaseInfo.confirmPop);
                jsonObject.put("text_type", poiBaseInfo.textType);
                jsonObject.put("req_search_id", poiBaseInfo.searchId);
                jsonObject.put("count_down_time", poiBaseInfo.countDownTime);
                jsonObject.put("special_poi_tag", poiBaseInfo.specialPoiTag);
            }
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = getCommonParam(context);
        map.put("api_version", "1.0.3");
        // user_loc_accuracy is put unconditionally, so an unset float is sent as 0.0.
        map.put("user_loc_accuracy", userLocAccuracy);
        if (!TextUtils.isEmpty(userLocProvider)) {
            map.put("user_loc_provider", userLocProvider);
        }
        if (!TextUtils.isEmpty(networkyType)) {
            map.put("networky_type", networkyType);
        }
        if (!TextUtils.isEmpty(passengerId)) {
            map.put("passenger_id", passengerId);
        }
        // user_id prefers userId and falls back to passengerId. For example, with userId empty and
        // passengerId "p1", both passenger_id and user_id are "p1".
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        } else {
            if (!TextUtils.isEmpty(passengerId)) {
                map.put("user_id", passengerId);
            }
        }
        // The channel sent is read from SystemUtil.getChannelId() each time the map is built, and
        // it is left out when empty.
        String channel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            map.put("channel", channel);
        }
        // local_time is the wall-clock time in milliseconds at the moment the map is built.
        map.put("local_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(requestSourceType)) {
            map.put("request_source_type", requestSourceType);
        }
        if (!TextUtils.isEmpty(mode)) {
            map.put("mode", mode);
        }

        // Only an empty mapType is handled here, by sending dmap; this method does not write a
        // non-empty mapType.
        if (TextUtils.isEmpty(mapType)) {
            map.put("map_type", "dmap");
        }


        if (!TextUtils.isEmpty(requestScene)) {
            map.put("request_scene", requestScene);
        }
        // user_loc_type is 1 when GlobalUtils.isLocInGlobal reports true for this context, and 0
        // otherwise.
        map.put("user_loc_type", GlobalUtils.isLocInGlobal(context) ? 1 : 0);
        map.put("jw_req_type", jwReqType);
        if (!TextUtils.isEmpty(accessKeyId)) {
            map.put("access_key_id", accessKeyId);
        }
        if (!TextUtils.isEmpty(globalToken)) {
            map.put("global_token", globalToken);
        }
        if (!TextUtils.isEmpty(globalUserId)) {
            map.put("global_user_id", globalUserId);
        }

        // Returns whatever updateCoordinateType produces from the finished map.
        return updateCoordinateType(map);
    }
}
