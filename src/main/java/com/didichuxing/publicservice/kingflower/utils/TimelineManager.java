/*
 * Singleton that collects timestamps along the home popup's launch-to-close path and reports them
 * as tracking events. Callers store launch, home page, request and request-success times in the
 * public fields. checkTrackSW stamps the show time and sends the show event. checkTrackClose
 * stamps the close time, sends the close event and then resets every timestamp. The check methods
 * act only on resources named p_home_popup and ignore a null resource.
 */
package com.didichuxing.publicservice.kingflower.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;

import java.util.HashMap;
import java.util.Map;

public class TimelineManager {

    /**
     * Created eagerly when the class loads, so getsInstance needs no locking.
     */
    private static TimelineManager sInstance = new TimelineManager();

    public long lunchTime;
    public long homePageTime;
    public long popReqTime;
    public long reqSucTime;
    public long contentSucTime;
    public long popCloseTime;


    /**
     * Sent as is_wifi; stays -1 until a caller sets it, and clear does not reset it.
     */
    public int network = -1;

    private TimelineManager() {

    }

    public static TimelineManager getsInstance() {
        return sInstance;
    }

    public void checkTrackSW(@Nullable LorreTroResModel data) {
        if (data == null) return;

        if (TextUtils.equals(data.resName, "p_home_popup")) {
            contentSucTime = System.currentTimeMillis();
            trackEventSW(data);
        }
    }

    public void trackEventSW(@NonNull LorreTroResModel data){
        Map<String, Object> params = new HashMap<>();
        if (data.log_data != null) {
            // log_data entries are copied first so the fixed keys below overwrite any of the same
            // name.
            params.putAll(data.log_data);
        }

        params.put("popup_type", data.type);
        params.put("launch_time", lunchTime);
        params.put("home_time", homePageTime);
        params.put("req_time", popReqTime);
        params.put("suc_req_time", reqSucTime);
        params.put("show_time", contentSucTime);
        params.put("is_wifi",network);
        params.put("start_type", 0);
        params.put("url",data.image);
        OmegaSDK.trackEvent("kf_all_popup_sw", params);
    }

    public void checkTrackClose(@Nullable LorreTroResModel data) {
        if (data == null) return;

        if (TextUtils.equals(data.resName, "p_home_popup")) {
            popCloseTime = System.currentTimeMillis();
            trackEventClose(data);
        }
    }

    public void trackEventClose(@Nullable LorreTroResModel data) {
        Map<String, Object> params = new HashMap<>();
        if (data.log_data != null) {
            params.putAll(data.log_data);
        }

        params.put("popup_type", data.type);
        params.put("home_time", homePageTime);
        params.put("suc_req_time", reqSucTime);
        params.put("click_time", popCloseTime);
        params.put("show_time", contentSucTime);
        params.put("is_wifi",network);
        params.put("start_type", 0);
        params.put("url",data.image);
        OmegaSDK.trackEvent("kf_all_popup_close_ck", params);
        // Resetting after the close event means the next popup starts from zero timestamps, so the
        // fields must be set again before its show event.
        clear();
    }

    public void clear() {
        lunchTime = 0;
        homePageTime = 0;
        popReqTime = 0;
        reqSucTime = 0;
        contentSucTime = 0;
        popCloseTime = 0;
    }
}
