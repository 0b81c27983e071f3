/*
 * Sends analytics events to OmegaSDK. The parameterised forms add passenger_id and city_id, copied
 * from the uid and trip_city_id entries of the PayBaseParamUtil.b map; trackEventName sends the
 * key with no parameters.
 */
package com.didi.payment.creditcard.china.omega;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtils {

    public static void trackEvent(Context context, String key) {
        trackEventWithParams(context, key, new HashMap<String, Object>());
    }

    /**
     * Writes the two id fields into the caller's own map, so a map that is passed in comes back
     * modified, and a caller key named passenger_id or city_id is overwritten.
     */
    public static void trackEventWithParams(Context context, String key, Map<String, Object> params) {
        Map<String, Object> bases = PayBaseParamUtil.b(context);
        params.put("passenger_id", bases.get("uid"));
        params.put("city_id", bases.get("trip_city_id"));
        OmegaSDK.trackEvent(key, params);
    }

    public static void trackEventName(String key) {
        OmegaSDK.trackEvent(key);
    }

}
