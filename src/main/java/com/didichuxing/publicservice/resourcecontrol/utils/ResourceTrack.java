package com.didichuxing.publicservice.resourcecontrol.utils;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.publicservice.network.HttpHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reports resource exposure and clicks: the resource's tracking links and analytics events. */
public final class ResourceTrack {
    private ResourceTrack() {
    }

    /** GETs every tracking link once (null and empty entries skipped). */
    public static void trackURL(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (url != null && !url.isEmpty()) {
                HttpHelper.get(url, null, true, 1);
            }
        }
    }

    /** Exposure event with the resource's log data. */
    public static void trackEventSW(Map<String, Object> logData) {
        Omega.trackEvent("pub_resource_sw", logData == null ? new HashMap<String, Object>() : new HashMap<>(logData));
    }

    /** Click event with the resource's log data. */
    public static void trackEventCK(Map<String, Object> logData) {
        Omega.trackEvent("pub_resource_ck", logData == null ? new HashMap<String, Object>() : new HashMap<>(logData));
    }
}
