package com.sdk.poibase.model.scene;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sdk.poibase.CommonParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Parameters of the scene request (pick-up photos, guide info) for a list of POIs. */
public class SceneInfoParam extends CommonParam {
    public int accessKeyId;
    public String passengerId;
    public String requestScene;
    public ArrayList<PoiInfo> poiInfos;
    public int jwReqType;
    public double userLocLat;
    public double userLocLng;

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = getCommonParam(context);
        map.put("access_key_id", accessKeyId);
        if (!TextUtils.isEmpty(passengerId)) {
            map.put("passenger_id", passengerId);
        }
        if (!TextUtils.isEmpty(requestScene)) {
            map.put("request_scene", requestScene);
        }
        map.put("jw_req_type", jwReqType);
        if (userLocLat != 0 || userLocLng != 0) {
            map.put("user_loc_lat", userLocLat);
            map.put("user_loc_lng", userLocLng);
        }
        if (poiInfos != null) {
            map.put("poi_infos", new Gson().toJson(poiInfos));
        }
        return map;
    }

    /**
     * Body of the scene request: the POI list as JSON, when there is one. getParamMap keeps
     * sending it as a query field too.
     */
    public HashMap<String, Object> getBodyMap() {
        HashMap<String, Object> map = new HashMap<>();
        if (poiInfos != null) {
            map.put("poi_infos", new Gson().toJson(poiInfos));
        }
        return map;
    }
}
