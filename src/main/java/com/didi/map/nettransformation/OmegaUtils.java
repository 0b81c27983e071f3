/*
 * Reports a network transform event through OmegaSDK under a fixed event name, with a fixed SDK
 * version plus the transformed version and URL when they are given.
 */
package com.didi.map.nettransformation;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

class OmegaUtils {
    /**
     * 网络转换事件使用native的Omega上报
     * @param transVer 转换后的request version
     * @param transUrl  转换的url
     */
    static void trackTransformEvent(String transVer,String transUrl){
        Map<String,Object> params=new HashMap<>();
        params.put("sdk_ver", "0.0.24");
        // A null version or URL is left out rather than stored, so the event carries only keys
        // that have values.
        if(transVer!=null)
            params.put("trans_ver", transVer);
        if(transUrl!=null)
            params.put("trans_url", transUrl);

        OmegaSDK.trackEvent("net_transform_https2http","",params);
    }
}
