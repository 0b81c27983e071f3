/*
 * Reports departure-map user actions as Omega events through OmegaSDK.trackEvent. The four
 * recommended-point events share one parameter map built from the address. Pin moves and
 * registration failures build their own maps.
 */
package com.didi.sdk.map.mapbusiness.departure.track;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mapbusiness.departure.model.DeparturePrickModel;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

/**
 * 埋点统计 标头
 */
public class DepartureTrack {
    /**
     * 推荐点的显示<br/>
     * 
     * address != null 时, 将其参数统计进Omega
     * 
     * @param address
     *            推荐点及其相关属性
     */
    public static void trackRecommendSwitch(Address address) {
        // A null address sends no event, so buildRecommendParams is never handed null from here.
        if (address == null)
            return;
        OmegaSDK.trackEvent("map_recommend_sw", "", buildRecommendParams(address));
    }

    /**
     * 自动吸附到推荐点
     */
    public static void trackAutoAdsorb(Address address) {
        if (address == null)
            return;
        OmegaSDK.trackEvent("map_recommend_autoAdsorb", "", buildRecommendParams(address));
    }

    /**
     * 拖动
     */
    public static void trackDrag(Address address) {
        if (address == null)
            return;
        OmegaSDK.trackEvent("map_recommend_drag", "", buildRecommendParams(address));
    }

    /**
     * 点击推荐点
     */
    public static void trackClick(Address address) {
        if (address == null)
            return;
        OmegaSDK.trackEvent("map_recommend_ck", "", buildRecommendParams(address));
    }

    // 推荐点埋点使用的参数格式
    private static HashMap<String, Object> buildRecommendParams(Address address) {
        // Puts the address's display name, longitude, latitude and srcTag under fixed keys in a
        // new map for each call.
        if (address == null)
            return null;
        HashMap<String, Object> map = new HashMap<>();
        map.put("recommend_location", address.getDisplayName());
        map.put("recommend_lng", address.getLongitude());
        map.put("recommend_lat", address.getLatitude());
        map.put("srctag", address.srcTag);
        return map;
    }

    public static void trackPinMove(DeparturePrickModel data) {
        // A null model sends nothing. Otherwise the event carries the coordinates, the select
        // type, whether the pin was suggested and whether it was the first move.
        if (data == null)
            return;
        //统计上报：大头针移动埋点
        HashMap<String, Object> omegaParams = new HashMap<>();
        omegaParams.put("lon", data.longitude);
        omegaParams.put("lat", data.latitude);
        omegaParams.put("type", data.selectType);
        omegaParams.put("method", data.isSuggested);
        omegaParams.put("if_first",data.isFirst);
        OmegaSDK.trackEvent("pin_move", "", omegaParams);

    }


    public static void trackRegisterFail(LatLng mHelpLlng,LatLng centerCoordinate,String phoneNum,
                                         int errno,String errmsg){
        // Both coordinates are turned into strings with toString, so neither may be null. The
        // phone number and error message are sent as given.
        HashMap<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("user_loc",mHelpLlng.toString());
        omegaMap.put("pin_loc", centerCoordinate.toString());
        omegaMap.put("phone_num",phoneNum);
        omegaMap.put("errorcode",-1);
        omegaMap.put("errormessage",errmsg);
        OmegaSDK.trackEvent("com_map_regotop_fail", "", omegaMap);

    }

}
