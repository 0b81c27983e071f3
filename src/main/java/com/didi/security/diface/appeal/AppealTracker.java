package com.didi.security.diface.appeal;

import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the face appeal photo page (PhotoSubmitAct): page shown, photo tapped, photo taken,
 * submit tapped. Events go out like BuryPoint's: "tech_sstg_onesdk_" + name with the session ids.
 */
public class AppealTracker {
    public final OneSdkParam oneSdkParam;

    public AppealTracker(OneSdkParam oneSdkParam) {
        this.oneSdkParam = oneSdkParam;
    }

    public void trackPageShow() {
        trace("appeal_photo_page_show");
    }

    public void trackPhotoClick() {
        trace("appeal_photo_click");
    }

    public void trackPhotoTaken(int result, long startTime, long endTime) {
        trace("appeal_photo_taken", "result", result, "start_time", startTime, "end_time", endTime);
    }

    public void trackSubmitClick() {
        trace("appeal_photo_submit_click");
    }

    private void trace(String name, Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        if (oneSdkParam != null) {
            m.put("oneid", oneSdkParam.oneId);
            m.put("token", oneSdkParam.token);
            m.put("bizcode", oneSdkParam.bizCode);
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        Omega.trackEvent("tech_sstg_onesdk_" + name, OneSdkManager.initOmegaParam(m));
    }
}
