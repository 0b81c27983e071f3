/*
 * Lazily created singleton that asks SecurityWrapper for security info on every getSecurityInfo
 * call and records the outcome in status. The codes are 1 for a non-empty result, 2 for an empty
 * or null one, and -1 when the call throws. Each non-success code is also sent as a WSGENVERR
 * trace event.
 */
package com.didi.safety.god.http;

import android.text.TextUtils;

import com.didi.security.wireless.adapter.SecurityWrapper;

import java.util.HashMap;
import java.util.Map;

public final class SgExtractorHelper {


    private String securityInfo = null;
    private int status = 0;

    private static SgExtractorHelper instance;

    public static synchronized SgExtractorHelper getInstance() {
        if (instance == null) {
            instance = new SgExtractorHelper();
        }
        return instance;
    }

    public final String getSecurityInfo() {
        try {
            securityInfo = SecurityWrapper.getSecurityInfo("http://access/security");
            if (!TextUtils.isEmpty(securityInfo)) {
                status = 1;
            } else {
                status = 2;
                reportEnvError(status);
            }
        } catch (Throwable e) {
            status = -1;
            reportEnvError(status);
        }
        return securityInfo;
    }

    private void reportEnvError(int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "WSGENVERR");
        params.put("code", code);
        SafetyTraceEventHandler.trackEvent(params);
    }
}
