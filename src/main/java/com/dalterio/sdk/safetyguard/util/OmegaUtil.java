/*
 * Sends analytics events through OmegaSDK.trackEvent, either with a map the caller builds or with
 * common fields derived from a scene's parameters. Both track overloads catch any Exception and
 * log it, so a failed event never reaches the caller.
 */
package com.dalterio.sdk.safetyguard.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtil {

    private static final String TAG = "OmegaUtil";

    public static void track(String eventId, ISceneParameters parameters) {
        try {
            OmegaSDK.trackEvent(eventId, generalValues(parameters));
        } catch (Exception e) {
            SgLog.e(TAG, "track", e);
        }
    }

    public static void track(String eventId, Map<String, Object> values) {
        try {
            OmegaSDK.trackEvent(eventId, values);
            SgLog.d(TAG, eventId);
        } catch (Exception e) {
            SgLog.e(TAG, "track", e);
        }
    }

    public static Map<String, Object> generalValues(ISceneParameters parameters) {
        Map<String, Object> values = new HashMap<>();
        // With null parameters the map stays empty, and track still sends the event with no
        // fields.
        if (parameters != null) {
            values.put("role", SafetyGuardCore.getInstance().getClientType());
            values.put("appId", SafetyGuardCore.getInstance().getAppId());
            values.put("orderId", parameters.getOrderId());
            values.put("cityId", parameters.getCityId());
            // A null order status throws here; inside track that is caught and logged, and the
            // event is dropped.
            values.put("orderStatus", parameters.getOrderStatus().value());
        }
        return values;
    }
}
