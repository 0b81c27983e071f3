package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sdk.poibase.model.RpcPoi;

import java.util.HashMap;
import java.util.Map;

/** Parameters of the pick-up addition request (the bubble text over the start point). */
public class PickupAdditionParam extends CommonParam {
    public String accessKeyId;
    public float userLocLat;
    public float userLocLng;
    public float locAccuracy;
    public String locProvider;
    public String reqType;
    public String userLocTimestamp;
    public RpcPoi poiInfo;

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = getCommonParam(context);
        if (!TextUtils.isEmpty(accessKeyId)) map.put("access_key_id", accessKeyId);
        map.put("user_loc_lat", userLocLat);
        map.put("user_loc_lng", userLocLng);
        map.put("user_loc_accuracy", locAccuracy);
        if (!TextUtils.isEmpty(locProvider)) map.put("user_loc_provider", locProvider);
        if (!TextUtils.isEmpty(reqType)) map.put("req_type", reqType);
        if (!TextUtils.isEmpty(userLocTimestamp)) map.put("user_loc_timestamp", userLocTimestamp);
        return map;
    }

    public Map<String, Object> getBodyMap() {
        Map<String, Object> map = new HashMap<>();
        if (poiInfo != null) map.put("poi_info", new Gson().toJson(poiInfo));
        return map;
    }

    @Override
    public String toString() {
        return "PickupAdditionParam{reqType=" + reqType + ", productid=" + productid + ", poiInfo=" + poiInfo + '}';
    }
}
