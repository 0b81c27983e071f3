/*
 * Builds the cancel-trip request map by passing token, lng, lat, oid, content, type 0 and control
 * 1 to putParam.
 */
package com.zenvinia.travel.psnger.core.order;

import java.util.HashMap;
import java.util.Map;

public class CancelTripParams  extends BaseCancelTripParams {
    @Override
    public final Map<String, Object> buildParams() {
        Map<String, Object> kv = new HashMap<String, Object>();
        String token = null;
        putParam(kv, "token", token);

        String lng = null;
        putParam(kv, "lng", lng);

        String lat = null;
        putParam(kv, "lat", lat);

        String orderId = null;
        putParam(kv, "oid", orderId);

        int cancelId = 0;
        putParam(kv, "type", cancelId);
        String cancelReason = null;
        putParam(kv, "content", cancelReason);

        int control = 1;
        putParam(kv, "control", control);

        return kv;
    }
}
