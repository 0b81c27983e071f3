/*
 * Reports network and data-initialisation failures to Omega as events with fixed event names,
 * building each event's attributes in a HashMap.
 */
package com.sdk.poibase.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class PoiBaseLibTrack {

    public final static int NETWORK_INTERFACE_REC = 1;
    public final static int NETWORK_INTERFACE_SUG = 2;


    public static void trackNetWorkEvent(String eventName,boolean isSetType,int type,Exception e) {
        // Same as the full overload, but with no extra attributes.
        trackNetWorkEvent(eventName,isSetType,type,e,null);
    }
    public static void trackNetWorkEvent(String eventName,boolean isSetType,int type,Exception e,Map<String,Object> extInfo){
        // With isSetType true, the given type is sent, and a type of 0 suppresses the event
        // entirely.
        if(isSetType){
            if(type == 0){
                return;
            }
        }

        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("name",eventName);

        if(isSetType){
            eventMap.put("type", type);
        }else{
            // Otherwise type is 1 when NetUtils.isNetException accepts e, and 2 in every other
            // case, including when e is null.
            if(NetUtils.isNetException(e)){
                eventMap.put("type", 1);
            }else{
                eventMap.put("type", 2);
            }
        }

        int cityId = CityUtil.getCityId();
        // A cityId of -1 is left out of the event.
        if (cityId != -1) {
            eventMap.put("cityId", cityId);
        }
        if(extInfo != null){
            // extInfo is merged last, so any of its keys replace name, type or cityId.
            eventMap.putAll(extInfo);
        }
        Omega.trackEvent("tech_map_http_res_fail",eventMap);
    }

    public static boolean startInfoError = false;
    public static boolean startInfoErrorGlobal = false;

    public static boolean endInfoError = false;
    public static boolean endInfoErrorGlobal = false;

    public static boolean textSearchError = false;
    public static boolean textSearchErrorGlobal = false;

    public static void trackNetWorkStateEvent(String eventName, int productID, int errorCode, int netWorkInterfaceType){
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("product_id", productID);
        eventMap.put("error_code", errorCode);
        eventMap.put("network_interface_type", netWorkInterfaceType);
        Omega.trackEvent("tech_map_network_interface_state",eventMap);
    }

    public static void trackDataInitErrorEvent(String errMsg) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("error_msg", errMsg);
        Omega.trackEvent("tech_poi_base_lib_data_init_error", eventMap);
    }
}
