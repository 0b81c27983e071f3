package com.didi.nav.driving.sdk.base.utils;

import androidx.annotation.Nullable;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Omega reports of the driving pages.
 */
public class DrivingOmega {

    /**
     * Reports how long a page was shown (ms). pageKey tells one page instance from another; the
     * page's own exit parameters are added to the report.
     */
    public static void trackPageEx(String pageKey, String pageId, String referPageId, long duration,
                                   @Nullable Map<String, Object> exitParams) {
        Map<String, Object> params = new HashMap<>();
        if (exitParams != null) {
            params.putAll(exitParams);
        }
        params.put("page_key", pageKey);
        params.put("page_id", pageId);
        params.put("refer_page_id", referPageId);
        params.put("duration", duration);
        Omega.trackEvent("map_page_show_time", params);
    }
}
