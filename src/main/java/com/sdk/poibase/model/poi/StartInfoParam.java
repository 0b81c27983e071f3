package com.sdk.poibase.model.poi;

import android.content.Context;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.Map;

/** Parameters of the start-info request: the reverse-station ones plus order, driver and route data. */
public class StartInfoParam extends PoiInfoParam {
    public String accessKeyId;
    public String wifiInfor;
    public String requestScene;
    public String orderId;
    public String driverId;
    public double driverLat;
    public double driverLng;
    public RpcPoi startPoint;
    public RpcPoi orderStartPoint;
    public RpcPoiBaseInfo orderEndPoint;
    public RpcPoiBaseInfo destPoint;
    public String globalToken;
    public String globalUserId;
    public boolean is_transnational;
    public int jwReqType;
    /** Time of the user's location fix (DIDILocation.localTime) and the cross-border kind; set by the intelligent minibus dialog. */
    public long userLocalTimestamp;
    public int transnationalType;

    @Override
    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = super.getParamMap(context);
        putIfNotEmpty(map, "access_key_id", accessKeyId);
        putIfNotEmpty(map, "wifi_info", wifiInfor);
        putIfNotEmpty(map, "request_scene", requestScene);
        putIfNotEmpty(map, "order_id", orderId);
        putIfNotEmpty(map, "driver_id", driverId);
        if (driverLat != 0 || driverLng != 0) {
            map.put("driver_lat", driverLat);
            map.put("driver_lng", driverLng);
        }
        if (startPoint != null && startPoint.base_info != null) {
            map.put("start_poi_id", startPoint.base_info.poi_id);
        }
        if (orderStartPoint != null && orderStartPoint.base_info != null) {
            map.put("order_start_poi_id", orderStartPoint.base_info.poi_id);
        }
        if (orderEndPoint != null) {
            map.put("order_end_poi_id", orderEndPoint.poi_id);
        }
        if (destPoint != null) {
            map.put("dest_poi_id", destPoint.poi_id);
            map.put("dest_lat", destPoint.lat);
            map.put("dest_lng", destPoint.lng);
        }
        putIfNotEmpty(map, "global_token", globalToken);
        putIfNotEmpty(map, "global_user_id", globalUserId);
        map.put("jw_req_type", jwReqType);
        map.put("is_transnational", is_transnational);
        map.put("user_local_timestamp", userLocalTimestamp);
        map.put("transnational_type", transnationalType);
        return map;
    }
}
