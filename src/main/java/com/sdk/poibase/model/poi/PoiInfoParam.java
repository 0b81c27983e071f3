package com.sdk.poibase.model.poi;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Parameters of the reverse-station (pick-up points around a place) request. */
public class PoiInfoParam implements Serializable {
    public int productid;
    public String acckey;
    public String token;
    public String passengerId;
    public String phoneNum;
    public String callerId;
    public String extendParams;
    public String coordinateType;
    public String mapSdkType;
    public String lang;
    public String requsterType;
    public String requestSrcType;
    public double reverseLat;
    public double reverseLng;
    public double userLat;
    public double userLng;
    public float accuracy;
    public String provider;
    public long departureTime;
    public int filterRec;
    public boolean isPassenger;
    public boolean isFirstLaunch;
    public boolean isFence;
    public boolean isFilterRecom;

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", productid);
        map.put("acc_key", acckey);
        map.put("platform", "2");
        putIfNotEmpty(map, "token", token);
        putIfNotEmpty(map, "passenger_id", passengerId);
        putIfNotEmpty(map, "phone_num", phoneNum);
        map.put("caller_id", TextUtils.isEmpty(callerId) ? "map_default" : callerId);
        putIfNotEmpty(map, "extend_param", extendParams);
        putIfNotEmpty(map, "coordinate_type", coordinateType);
        putIfNotEmpty(map, "map_type", mapSdkType);
        map.put("lang", TextUtils.isEmpty(lang) ? LocaleCodeHolder.getInstance().getCurrentLang() : lang);
        putIfNotEmpty(map, "requester_type", requsterType);
        putIfNotEmpty(map, "request_source_type", requestSrcType);
        map.put("select_lat", reverseLat);
        map.put("select_lng", reverseLng);
        map.put("user_loc_lat", userLat);
        map.put("user_loc_lng", userLng);
        map.put("user_loc_accuracy", accuracy);
        putIfNotEmpty(map, "user_loc_provider", provider);
        map.put("departure_time", departureTime);
        map.put("filter_rec", filterRec);
        map.put("is_passenger", isPassenger ? 1 : 0);
        map.put("is_first_launch", isFirstLaunch ? 1 : 0);
        map.put("is_fence", isFence ? 1 : 0);
        map.put("is_filter_recom", isFilterRecom ? 1 : 0);
        return map;
    }

    protected static void putIfNotEmpty(Map<String, Object> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        return "PoiInfoParam{productid=" + productid + ", reverse=" + reverseLat + "," + reverseLng
                + ", user=" + userLat + "," + userLng + ", callerId=" + callerId + ", requestSrcType=" + requestSrcType + '}';
    }
}
