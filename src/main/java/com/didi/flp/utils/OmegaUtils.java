/*
 * Sends one Omega event for a NaN result, joining the caller's detail and loc.toString() with a
 * pipe; loc must be non-null.
 */
package com.didi.flp.utils;

import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class OmegaUtils {
    public static void trackNan(String detail, DLocation loc){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("nan_result_des", detail + "|" + loc.toString());
        Omega.trackEvent("tech_eskf_result_contain_nan", hashMap);
    }
}
