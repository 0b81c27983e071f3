/*
 * Holds request fields; getCommonParam builds the common request map from them, and
 * updateCoordinateType rewrites only coordinate_type in a given map. Optional values are left out
 * of the map when empty. Product, key, map, coordinate and requester fields are always put,
 * possibly as null.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CommonParam implements Serializable {

    //创建新的请求参数地图
    public Map<String, Object> getCommonParam(Context context) {
        Map<String, Object> map = new HashMap<String,Object>();
        // appVersion is static, so the first call with a context caches it for every instance. A
        // call made before any context was given puts app_version as null.
        if (TextUtils.isEmpty(appVersion) && context != null) {
            appVersion = WsgSecInfo.e(context.getApplicationContext());
        }
        if(context!=null)
            map.put("app_id", WsgSecInfo.c(context.getApplicationContext()));
        map.put("api_version", "1.0.1");
        map.put("product_id",  productid);
        map.put("acc_key", accKey);
        map.put("app_version", appVersion);
        map.put("platform",    "2");
        map.put("map_type", mapType);
        // Unlike AddressParam.getParamMap, only isGlobalRequest decides here: when true, wgs84 is
        // sent in place of coordinateType.
        String coordinateTypeTemp = isGlobalRequest ? "wgs84" : coordinateType;
        map.put("coordinate_type", coordinateTypeTemp);
        map.put("requester_type", requesterType);
        // lang comes from LocaleCodeHolder and is put only when it is non-empty.
        String lang = LocaleCodeHolder.a().b();
        if (!android.text.TextUtils.isEmpty(lang)) {
            map.put("lang", lang);
        }

        if(!TextUtils.isEmpty(callerId)){
            map.put("caller_id",callerId);
        }else{
            map.put("caller_id","map_default");
        }
        if(!TextUtils.isEmpty(userId)){
            map.put("user_id",userId);
        }
        if(!TextUtils.isEmpty(passengerType)){
            map.put("passenger_type",passengerType);
        }
        if(!TextUtils.isEmpty(token)){
            map.put("token",token);
        }
        if(!TextUtils.isEmpty(lang)){
            map.put("lang",lang);
        }
        // Sent under extend_param, while AddressParam.getParamMap uses extend_params.
        if(!TextUtils.isEmpty(extendParam)){
            map.put("extend_param",extendParam);
        }
        if (currentAddress != null) {
            map.put("user_loc_lat", currentAddress.lat);
            map.put("user_loc_lng", currentAddress.lng);
        }

        if (searchTargetAddress != null) {
            map.put("select_lat", searchTargetAddress.lat);
            map.put("select_lng", searchTargetAddress.lng);
        }

        // 子渠道版本号
        map.put("sub_app_version", "app_version_6_0");

        return map;
    }


    public int productid;
    public RpcPoiBaseInfo currentAddress;

    public RpcPoiBaseInfo searchTargetAddress;

    public String coordinateType;

    public String mapType;

    //乘客/司机
    public String requesterType;

    public String token;

    public String accKey;

    // 乘客用户id
    public String userId;

    // 手机号
    public String phoneNum;

    /**
     * Field: passenger_type
     */
    public String passengerType;


    private static String appVersion;


    public boolean isGlobalRequest = false; //是否是国际化请求

    // 扩展参数
    public String extendParam;

    // 语言
    public String lang;

    public String callerId;

    /** Sends WGS-84 for overseas requests, else the coordinate type of this request; returns the map. */
    public Map<String, Object> updateCoordinateType(Map<String, Object> map) {
        if (map != null) {
            // Overwrites any earlier coordinate_type; with isGlobalRequest true the map gets wgs84
            // whatever coordinateType holds. A null map is returned as null.
            map.put("coordinate_type", isGlobalRequest ? "wgs84" : coordinateType);
        }
        return map;
    }
}
