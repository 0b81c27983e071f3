/*
 * Sends bitmap-loading status events to the Omega SDK, rate-limited through one static timestamp
 * that every caller shares.
 */
package com.didi.map.turbo.viewshot;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class ViewShotOmega {

    public static long lastTrackTime = 0;

    /**
     * 加载bitmap状态埋点，10分钟内最多上报一次
     *
     * @param status 加载bitmap的状态值
     * @param msg    加载bitmap的结果
     */
    public static void trackLoadBitmapEvent(int status, String msg) {
        long curTime = System.currentTimeMillis();
        // The window is 600000 ms. A dropped call leaves lastTrackTime unchanged, and because the
        // field starts at 0 the first call is sent.
        if (curTime - lastTrackTime > (1000 * 60 * 10)) {
            lastTrackTime = curTime;
            Map<String, Object> map = new HashMap<>();
            map.put("status", status);
            map.put("msg", msg);
            Omega.trackEvent("tech_map_drn_load_bitmap_status", map);
        }
    }
}
