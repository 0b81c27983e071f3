/*
 * Sends Omega tracking events and adds the current order's fields to each payload when pay
 * parameters are stored. reportEvent writes straight into the map it is given. trackEvent hands it
 * a copy so the caller's map is left as it was, and a forwards to trackEvent.
 */
package com.kf.universal.base.omega;

import androidx.annotation.Nullable;

import com.didichuxing.omega.sdk.Omega;
import com.kf.universal.open.param.UniversalPayParams;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtils {

    /**
     * 上传OMega事件
     * @param eventId 事件ID
     * @param params 上传的额外参数
     */
    public static void reportEvent(String eventId, @Nullable Map params) {
        UniversalPayParams payParams = OrderStore.Companion.getPayParams();
        // With no stored pay parameters the event goes out with the caller's map unchanged, which
        // may be null, and no order fields are added.
        if (payParams == null) {
            Omega.trackEvent(eventId, params);
            return;
        }

        // A null map is replaced so the five order fields still have somewhere to go.
        if (params == null) {
            params = new HashMap();
        }

        params.put("business_id", payParams.bid);
        params.put("order_id", payParams.oid);
        params.put("order_status", payParams.orderStatus);
        params.put("carlevel", payParams.carLevel);
        // 预支付用 1 上报source
        params.put("source", payParams.isPrepay ? 1 : payParams.source);
        Omega.trackEvent(eventId, params);
    }

    /** Reports the event with the order's marks added (see reportEvent). */
    public static void trackEvent(String eventId, @Nullable java.util.Map<String, ?> params) {
        // Copying first keeps reportEvent's puts off the caller's map, so a shared or read-only
        // map is not touched.
        reportEvent(eventId, params == null ? null : new HashMap(params));
    }

    /** Same as trackEvent. */
    public static void a(String eventId, @Nullable java.util.Map<String, ?> params) {
        trackEvent(eventId, params);
    }
}
