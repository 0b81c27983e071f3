/*
 * Sends analytics events through OmegaSDK.trackEvent for the add, remove, remove-confirm and
 * remove-cancel actions of two payment methods. Every method builds a fresh map, fills in the
 * passenger and city ids from the user params, sets source to 3, and sends one fixed event name.
 */
package com.didi.payment.paymethod.omega;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class GlobalOmegaUtils {
    public static void trackPayPayAddSuccess(Context context) {
        Map<String, Object> map = new HashMap<>();
        putCommonParams(context, map);
        // source is the same constant 3 in all eight events.
        map.put("source", 3);
        OmegaSDK.trackEvent("global_pas_add_paypay_sucess", map);
    }

    public static void trackPayPayRemove(Context context) {
        Map<String, Object> map = new HashMap<>();
        putCommonParams(context, map);
        map.put("source", 3);
        OmegaSDK.trackEvent("global_pas_paypay_remove_ck", map);
    }

    public static void trackPayPayRemoveOk(Context context) {
        Map<String, Object> map = new HashMap<>();
        putCommonParams(context, map);
        map.put("source", 3);
        OmegaSDK.trackEvent("global_pas_paypay_remove_ok_ck", map);
    }

    public static void trackPayPayRemoveCancel(Context context) {
        Map<String, Object> map = new HashMap<>();
        putCommonParams(context, map);
        map.put("source", 3);
        OmegaSDK.trackEvent("global_pas_paypay_remove_cancel_ck", map);
    }

    /**
     * The events for the second method follow the same shape as the first group, and only the
     * event name differs.
     */
    public static void trackPayPalAddSuccess(Context context) {
        Map<String, Object> map = new HashMap<>();
        putCommonParams(context, map);
        map.put("source", 3);
        OmegaSDK.trackEvent("gp_add_paypalv2_sucess", map);
    }

    public static void trackPayPalRemove(Context context) {
        Map<String, Object> map = new HashMap<>();
        putCommonParams(context, map);
        map.put("source", 3);
        OmegaSDK.trackEvent("gp_paypalv2_remove_ck", map);
    }

    public static void trackPayPalRemoveOk(Context context) {
        Map<String, Object> map = new HashMap<>();
        putCommonParams(context, map);
        map.put("source", 3);
        OmegaSDK.trackEvent("gp_paypalv2_remove_ok_ck", map);
    }

    public static void trackPayPalRemoveCancel(Context context) {
        Map<String, Object> map = new HashMap<>();
        putCommonParams(context, map);
        map.put("source", 3);
        OmegaSDK.trackEvent("gp_paypalv2_remove_cancel_ck", map);
    }

    /**
     * Copies uid into passenger_id and trip_city_id into city_id. A key missing from the user
     * params is stored as a null value rather than left out, because HashMap accepts null values.
     */
    private static void putCommonParams(Context context, Map<String, Object> map) {
        Map params = PayBaseParamUtil.getUserParams(context);
        map.put("passenger_id", params.get("uid"));
        map.put("city_id", params.get("trip_city_id"));
    }
}
