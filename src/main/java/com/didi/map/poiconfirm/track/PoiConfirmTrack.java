package com.didi.map.poiconfirm.track;

import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

public class PoiConfirmTrack {

    public static void trackDropoffPoint(PoiConfirmSelectorConfig config,RpcPoi rpcPoi, RpcPoi  dropOffPoi){
        Map<String,Object> param = new HashMap<>();
        if(config!=null&&config.userInfoCallback!=null) {
            param.put("passenger_id", config.userInfoCallback.getUid());
            param.put("phone", config.userInfoCallback.getPhoneNumber());
        }
        if (rpcPoi!=null&&rpcPoi.isBaseInforNotEmpty()) {
            param.put("rec_poiid", rpcPoi.base_info.poi_id);
            param.put("rec_poi_display_name", rpcPoi.base_info.displayname);
        }

        if (dropOffPoi!=null&&dropOffPoi.isBaseInforNotEmpty()) {
            param.put("poi_display_name", dropOffPoi.base_info.displayname);
        }
        trackEvent("dropoff_point_ck", param);
    }

    public static void trackNoRecPoiConfirm(RpcPoiBaseInfo address , String searchId){
        Map<String,Object> param = new HashMap<>();
        if(address!=null) {
            param.put("select_lat", address.lat);
            param.put("select_lng", address.lng);
        }
        param.put("search_id",searchId);


        trackEvent("tech_dropoff_confirm_no_rec_poi", param);
    }
    private static void trackEvent(String event, Map<String, Object> param) {
        OmegaSDK.trackEvent(event, param);
    }


}
