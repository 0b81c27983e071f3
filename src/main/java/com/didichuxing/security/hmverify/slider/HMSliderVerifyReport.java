/*
 * Sends analytics events through Omega for four stages of a slider verification: entering the SDK,
 * fetching config, loading the H5 page, and exiting. Every event starts from the same base map
 * built by buildParams, and each stage method adds its own fields on top before tracking.
 */
package com.didichuxing.security.hmverify.slider;

import com.didi.common.map.model.ResultMapHelper;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class HMSliderVerifyReport
{
    /**
     * A null param still yields a map with all five keys: sid, bizappid and sceneid map to null,
     * while rid is always s.
     */
    public static HashMap buildParams(final HMSliderVerifyParam hmSliderVerifyParam, final String s) {
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        String sid;
        if (hmSliderVerifyParam != null) {
            sid = hmSliderVerifyParam.sid;
        }
        else {
            sid = null;
        }
        hashMap.put("sid", sid);
        hashMap.put("rid", s);
        // A fixed SDK version string goes into every event.
        hashMap.put("sdkversion", "1.0.6");
        String bizAppId;
        if (hmSliderVerifyParam != null) {
            bizAppId = hmSliderVerifyParam.bizAppId;
        }
        else {
            bizAppId = null;
        }
        hashMap.put("bizappid", bizAppId);
        String sceneId;
        if (hmSliderVerifyParam != null) {
            sceneId = hmSliderVerifyParam.sceneId;
        }
        else {
            sceneId = null;
        }
        hashMap.put("sceneid", sceneId);
        return hashMap;
    }
    
    public static void trackEnterSdk(final HMSliderVerifyParam hmSliderVerifyParam, final String s) {
        Omega.trackEvent("hm_verify_entersdk", buildParams(hmSliderVerifyParam, s));
    }
    
    public static void trackExitSdk(final HMSliderVerifyParam hmSliderVerifyParam, final String s, final int n, final String s2) {
        // The short form reports zero slides and zero elapsed time.
        trackExitSdk(hmSliderVerifyParam, s, n, s2, 0, 0L);
    }
    
    public static void trackGetConfig(final HMSliderVerifyParam hmSliderVerifyParam, final String s, final int n, final String s2) {
        final HashMap buildParams = buildParams(hmSliderVerifyParam, s);
        // Hands code n and message s2 to the helper, naming the target keys "code" and "message".
        ResultMapHelper.putCodeAndMessage(n, buildParams, "code", "message", s2);
        Omega.trackEvent("hm_verify_getconfig", buildParams);
    }
    
    public static void trackLoadH5(final HMSliderVerifyParam hmSliderVerifyParam, final String s, final int n, final String s2, final long n2) {
        final HashMap buildParams = buildParams(hmSliderVerifyParam, s);
        ResultMapHelper.putCodeAndMessage(n, buildParams, "code", "message", s2);
        // The elapsed time is stored as a long under "timeconsuming". Its unit is whatever the
        // caller measured.
        buildParams.put("timeconsuming", n2);
        Omega.trackEvent("hm_verify_loadh5", buildParams);
    }
    
    public static void trackExitSdk(final HMSliderVerifyParam hmSliderVerifyParam, final String s, final int n, final String s2, final int n2, final long n3) {
        final HashMap buildParams = buildParams(hmSliderVerifyParam, s);
        ResultMapHelper.putCodeAndMessage(n, buildParams, "code", "message", s2);
        // The slide count and elapsed time are added only to the exit event.
        buildParams.put("numofslides", n2);
        buildParams.put("timeconsuming", n3);
        Omega.trackEvent("hm_verify_exitsdk", buildParams);
    }
}
