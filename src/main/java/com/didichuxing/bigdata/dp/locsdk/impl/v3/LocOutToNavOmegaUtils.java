/*
 * Tracks, in static state, how many locations go out to navigation and every gap of 1.5 s or more
 * between consecutive outputs, then uploads one event per 15-minute window. uploadLocToNavOmega is
 * the only entry point: it counts, records gaps, and at the window boundary sends and clears the
 * counters. The fields are plain statics with no locking, so calls are expected from a single
 * thread.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didi.vdr.VDRApolloProxy;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

/**
 * Counts location outputs fed to navigation, records gaps of at least 1.5s between two outputs,
 * and reports them every 15 minutes.
 */
public class LocOutToNavOmegaUtils {
    public static final long OG_UPLOAD_SAMPLE_TIME_MS = 15 * 60 * 1000;//15min
    public static final long LOC_OUTPUT_TO_NAV_DELAY_TIME = 1500;//1.5s
    public static final String OG_LOC_OUTPUT_TO_NAV = "pub_loc_output_to_nav_bt";
    public static long lastOmegaUploadTime = 0;
    public static long lastLocOutputTime = 0;
    public static int locOutputTotalCount = 0;
    /**
     * Maps the time of the earlier output to the gap that followed it, e.g. outputs at 1000 and
     * 3000 ms store 1000 -> 2000.
     */
    public static HashMap<Long,Long> delayInfoMap = new HashMap<Long,Long>();

    public static void resetLocOutInfo(){
        locOutputTotalCount = 0;
        delayInfoMap.clear();
    }

    /**
     * Clears only the timestamps; the count and the gap map are cleared separately by
     * resetLocOutInfo.
     */
    public static void resetTime(){
        lastOmegaUploadTime = 0;
        lastLocOutputTime = 0;
    }

    public static void uploadLocToNavOmega(long curOutputLocTime){
        // Non-positive times are ignored entirely and are not counted.
        if(curOutputLocTime <= 0) return;
        locOutputTotalCount++;
        long diffTime = curOutputLocTime - lastLocOutputTime;
        // No gap is recorded for the very first output, since lastLocOutputTime is still 0.
        if(lastLocOutputTime > 0 && diffTime >= LOC_OUTPUT_TO_NAV_DELAY_TIME) {
            delayInfoMap.put(lastLocOutputTime, diffTime);
        }
        lastLocOutputTime = curOutputLocTime;
        // The first output opens the window; nothing is uploaded until a later output is 15
        // minutes past it.
        if(lastOmegaUploadTime == 0) {
            lastOmegaUploadTime = curOutputLocTime;
            return;
        }
        if(curOutputLocTime - lastOmegaUploadTime < 15 * 60 * 1000) {
            return;
        }
        lastOmegaUploadTime = curOutputLocTime;
        if(VDRApolloProxy.isEskfOmegaUpload()) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The key names depend on LocCenter.isOnlyOpenEskf, so the two modes report under
            // separate fields.
            if (LocCenter.isOnlyOpenEskf) {
                params.put("loc_total_count", locOutputTotalCount);
                if (!delayInfoMap.isEmpty()) {
                    params.put("delay_info_array", delayInfoMap.toString());
                }
            } else {
                params.put("loc_total_count_vdr", locOutputTotalCount);
                if (!delayInfoMap.isEmpty()) {
                    params.put("delay_info_array_vdr", delayInfoMap.toString());
                }
            }
            params.put("device_model", WsgSecInfo.model());
            params.put("order_id", FLPManager.mOrderId);
            params.put("driver_state", FLPManager.mDriverState);
            params.put("is_back_ground", WsgSecInfo.isBackground());
            Omega.trackEvent(OG_LOC_OUTPUT_TO_NAV, params);
        }
        // Counters are cleared at every window boundary, even when uploading is switched off, so
        // each event covers one window only.
        resetLocOutInfo();
    }
}
