/*
 * Sends Omega tracking events for the map verification prompt, built from a
 * VerificationEventParam: one when the prompt is shown, one before the result request and one
 * after the request returns. Each method does nothing for a null param and stamps the event with
 * CommonUtil.getCurrentTime().
 */
package com.didi.sdk.keyreport.verification;

import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class MapVerifyTrack {

    /**
     * 地图验证请求开始埋点
     */
    public static void trackMapVerificationRequestBegin(VerificationEventParam param){
        if (param == null)
            return;
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("time", CommonUtil.getCurrentTime());
        paramMap.put("mid", param.mid);
        paramMap.put("verifyResult",param.result);
        Omega.trackEvent("map_verfy_begin", paramMap);
    }

    /**
     * 地图验证请求结束埋点
     */
    public static void trackMapVerificationRequestEndResult(VerificationEventParam param, VerificationEventResult result, int resultCode){
        if (param == null)
            return;
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("time", CommonUtil.getCurrentTime());
        paramMap.put("result", resultCode);
        paramMap.put("verifyResult",param.result);
        if(result != null){
            paramMap.put("missionErrormsg", result.missionErrormsg);
            paramMap.put("toastString", result.toastString);
        }
        Omega.trackEvent("map_verify_end_result", paramMap);
    }


    /**
     * Logs the route, mission, order, user, location and event type when the dialog appears.
     */
    public static void trackMapVerificationShow(VerificationEventParam param){
        if(param == null){
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("route_id", param.route_id);
        paramMap.put("mission_id", param.mid);
        paramMap.put("time", CommonUtil.getCurrentTime());
        paramMap.put("userLocLat", param.userLocLat);
        paramMap.put("userLocLng", param.userLocLng);
        paramMap.put("order_id", param.order_id);
        paramMap.put("type", param.mType);
        paramMap.put("user_id",param.userId);
        Omega.trackEvent("map_verification_show", paramMap);
    }
}
