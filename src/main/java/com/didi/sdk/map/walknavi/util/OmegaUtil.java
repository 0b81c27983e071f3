/*
 * Reports walking-navigation analytics events as key/value maps. One method sends an order id and
 * a distance as two separate events and also logs them. The other converts the page, route-source
 * and map-vendor enums into fixed string codes and sends them with city, product and distance as
 * one event.
 */
package com.didi.sdk.map.walknavi.util;

import com.didi.common.map.MapVendor;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.map.walknavi.UserType;
import com.didi.sdk.map.walknavi.WalkNaviLineType;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

@SuppressWarnings("unused")
public class OmegaUtil {

    public static void trackOrderDistance(String orderId, int distance) {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("orderID", orderId);
        OmegaSDK.trackEvent("walking_orderID", "", paramMap);
        // The same map is reused, so it must be cleared here; otherwise the distance event would
        // also carry orderID.
        paramMap.clear();
        paramMap.put("distance", distance);
        OmegaSDK.trackEvent("walking_distance", "", paramMap);

        SystemUtils.a(5, "Sam_track_event", "orderID:" + orderId + ", distance:" + distance, null);
    }
    
    public static void trackFirstWalkNavi(UserType userType, int cityId, int productId, WalkNaviLineType wayName, MapVendor mapType, int distance) {
        final String n_userType, n_wayName, n_mapType;
        // A null userType, wayName or mapType makes its switch throw NullPointerException before
        // any event is sent.
        switch (userType) {
            case USER_TYPE_ORDER_CONFIRM:
                n_userType = "order_create";
                break;
                
           case USER_TYPE_WAIT_DRIVER_RESPONSE:
                n_userType = "wait_response";
                break;
                               
            case USER_TYPE_WAIT_PICK:
                n_userType = "wait_pickup";
                break;
                
            default:
                n_userType = "default";
                break;
        }
        
        switch (wayName) {
            case TYPE_CALCUTE_BY_DIDI:
                n_wayName = "road_didi";
                break;
                
            case TYPE_CALCUTE_BY_TENCENT:
                n_wayName = "road_tx";
                break;
                
            case TYPE_NATIVE_DOTTED_STRAIGHT_LINE:
                n_wayName = "line";
                break;
                
            // An unlisted line type is reported as the literal text "null", not a null value.
            default:
                n_wayName = "null";
                break;
                
        }
        
        switch (mapType) {
            case TENCENT:
                n_mapType = "tx";
                break;
                
            case DIDI:
                n_mapType = "hawaii";
                break;
                
            case GOOGLE:
                n_mapType = "google";
                break;
            
            default:
                n_mapType = "";
                break;
        }
        
        // Every key is always present; unknown enum values fall back to their default strings.
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("page_type", n_userType);
        map.put("city_id", cityId);
        map.put("product_id", productId);
        map.put("source", n_wayName);
        map.put("map_type", n_mapType);
        map.put("first_eta_dis", distance);
        OmegaSDK.trackEvent("map_first_walk_navi", map);
    }
}
