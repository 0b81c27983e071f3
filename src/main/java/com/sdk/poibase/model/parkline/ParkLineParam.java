package com.sdk.poibase.model.parkline;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

/** Parameters of the park-line request: the parking area and walking line at a pick-up or drop-off point. */
public class ParkLineParam extends CommonParam {
    public String passengerId;
    public String pageId;
    /** "start" or "end": which point of the order the line is for. */
    public String parkLineRequestType;
    public int draw_type;
    public RpcPoiBaseInfo address;
    public RpcPoiBaseInfo endAddress;
    public String accessKeyId;

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = getCommonParam(context);
        if (!TextUtils.isEmpty(passengerId)) map.put("passenger_id", passengerId);
        if (!TextUtils.isEmpty(phoneNum)) map.put("phone_num", phoneNum);
        if (!TextUtils.isEmpty(pageId)) map.put("page_id", pageId);
        if (!TextUtils.isEmpty(parkLineRequestType)) map.put("request_type", parkLineRequestType);
        map.put("draw_type", draw_type);
        if (!TextUtils.isEmpty(accessKeyId)) map.put("access_key_id", accessKeyId);
        return map;
    }

    public Map<String, Object> getBodyMap() {
        Map<String, Object> map = new HashMap<>();
        putPoint(map, "", address);
        putPoint(map, "end_", endAddress);
        return map;
    }

    private static void putPoint(Map<String, Object> map, String prefix, RpcPoiBaseInfo info) {
        if (info == null) {
            return;
        }
        map.put(prefix + "poi_id", info.poi_id);
        map.put(prefix + "lat", info.lat);
        map.put(prefix + "lng", info.lng);
        map.put(prefix + "displayname", info.displayname);
    }
}
