/*
 * Reports a Bluetooth start status as an Omega event, but only when ApolloProxy's bluetooth params
 * have isOpenOmega above 0 and the status differs from the last one reported.
 */
package com.telvevan.common.tracesdk;

import android.content.Context;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtils {

    /**
     * Holds the last reported status and is shared by all calls. It starts empty, so the first
     * non-empty status is reported and an identical repeat is skipped.
     */
    public static String sLastStartStatus = "";


    public static void trackLocSDKBlueStatus(Context context, String start) {
        if (context == null) {
            return;
        }
        if (ApolloProxy.getInstance().requestBluetoothParams().isOpenOmega > 0) {
            if (!sLastStartStatus.equals(start)) {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", TraceUtils.getUid(context));
                params.put("time_stamp", System.currentTimeMillis());
                params.put("start_status", start);
                Omega.trackEvent("tech_locsdk_trace_blues_status", params);
                // The field is updated only when an event was actually sent, so calls blocked by
                // the switch leave it unchanged.
                sLastStartStatus = start;
            }
        }
    }

}
