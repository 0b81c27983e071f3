/*
 * Builds the cancel-order request map: token and oid always go through putParam, while lat and lng
 * are added only when non-empty.
 */
package com.zenvinia.travel.psnger.core.order;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderParams extends BaseCancelOrderParams {
    @Override
    public final Map<String, Object> buildParams() {
        Map<String, Object> kv = new HashMap<String, Object>();

        String token = null;
        putParam(kv, "token", token);

        String lat = null;
        if (!TextUtils.isEmpty(lat)) {
            putParam(kv, "lat", lat);
        }
        String lng = null;
        if (!TextUtils.isEmpty(lng)) {
            putParam(kv, "lng", lng);
        }
        String orderId = null;
        putParam(kv, "oid", orderId);
        return kv;
    }
}
