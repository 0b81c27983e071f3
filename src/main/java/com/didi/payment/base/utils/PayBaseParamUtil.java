package com.didi.payment.base.utils;

import android.app.Activity;
import android.content.Context;

import com.didi.payment.base.proxy.CommonProxyHolder;
import com.didi.payment.base.proxy.HttpQueryParamProxyHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The common parameters of the payment requests (uid, token, city, country ...), read from the
 * host's param proxies (CommonProxyHolder, HttpQueryParamProxyHolder); empty when no host set them.
 */
public class PayBaseParamUtil {
    protected PayBaseParamUtil() {
    }

    public static HashMap<String, Object> getCommonParams(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        CommonProxyHolder.ICommonProxy proxy = CommonProxyHolder.getProxy();
        if (proxy != null && context != null) {
            HashMap<String, Object> p = proxy.getCommonParams(context);
            if (p != null) map.putAll(p);
        }
        return map;
    }

    public static HashMap<String, Object> getBaseParams(Context context) {
        HashMap<String, Object> map = getCommonParams(context);
        HttpQueryParamProxyHolder.IQueryParamProxy proxy = HttpQueryParamProxyHolder.getProxy();
        if (proxy != null && context != null) {
            HashMap<String, Object> p = proxy.getQueryParams(context);
            if (p != null) map.putAll(p);
        }
        return map;
    }

    public static HashMap<String, Object> getHttpBaseParams(Context context) {
        return getBaseParams(context);
    }

    /** Same as getBaseParams (the name of the tracker callers). */
    public static HashMap<String, Object> b(Context context) {
        return getBaseParams(context);
    }

    /** The user's part of the params: uid, token, city. */
    public static HashMap<String, Object> getUserParams(Context context) {
        HashMap<String, Object> all = getBaseParams(context);
        HashMap<String, Object> map = new HashMap<>();
        for (String key : new String[]{"uid", "token", "phone", "trip_city_id", "city_id"}) {
            if (all.containsKey(key)) map.put(key, all.get(key));
        }
        return map;
    }

    /** All params as strings, for the risk-control fields. */
    public static HashMap<String, String> getRiskParams(Context context) {
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : getBaseParams(context).entrySet()) {
            if (e.getValue() != null) map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return map;
    }

    public static Object getParam(Context context, String key) {
        return getBaseParams(context).get(key);
    }

    public static String getStringParam(Context context, String key) {
        Object v = getParam(context, key);
        return v == null ? "" : String.valueOf(v);
    }

    /** Same as getStringParam. */
    public static String a(Context context, String key) {
        return getStringParam(context, key);
    }

    public static int getIntParam(Context context, String key) {
        Object v = getParam(context, key);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v == null ? 0 : Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The session is no longer valid: drop it (the user signs in again by hand) and close the page. */
    public static void handleAuthFailure(Activity activity) {
        CommonProxyHolder.ICommonProxy proxy = CommonProxyHolder.getProxy();
        if (proxy != null && activity != null) proxy.clearSession(activity);
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    /** The business is closed: leave the page. */
    public static void handleBusinessClosed(Activity activity) {
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    /** The user confirmed a blocking dialog: leave the page. */
    public static void handleDialogConfirm(Activity activity) {
        if (activity != null && !activity.isFinishing()) activity.finish();
    }
}
