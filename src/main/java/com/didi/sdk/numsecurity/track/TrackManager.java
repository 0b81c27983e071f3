package com.didi.sdk.numsecurity.track;

import android.content.Context;

import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the masked-call SDK's analytics: events go to Omega with the business id and the
 * caller's role added; whether the user is the passenger decides event variants.
 */
public final class TrackManager {
    private static Context appContext;
    private static boolean passenger = true;
    private static String bizId;

    private TrackManager() {
    }

    public static void init(Context context) {
        if (context != null) appContext = context.getApplicationContext();
    }

    public static void setBiz(String biz) {
        bizId = biz;
    }

    public static String getBiz() {
        return bizId;
    }

    public static boolean isPassenger() {
        return passenger;
    }

    public static void setPassenger(boolean isPassenger) {
        passenger = isPassenger;
    }

    public static void setPassengerFromParams(NumSecurityParams params) {
        if (params != null && params.role != null) passenger = params.role == NsConstant.RoleIdentity.PASSENGER;
    }

    public static void trackEvent(String event, String label, Map<String, Object> params) {
        trackEventInternal(event, label, params, true);
    }

    /** withCommon adds the business id and role to the parameters. */
    public static void trackEventInternal(String event, String label, Map<String, Object> params, boolean withCommon) {
        Map<String, Object> all = params == null ? new HashMap<>() : new HashMap<>(params);
        if (label != null && !label.isEmpty()) all.put("label", label);
        if (withCommon) {
            all.put("biz_id", bizId);
            all.put("role", passenger ? 1 : 2);
        }
        Omega.trackEvent(event, all);
    }

    public static void trackEventWithValue(String event, String label, String key, Object value, boolean withCommon) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        trackEventInternal(event, label, params, withCommon);
    }
}
