package com.didi.map.sdk.assistant.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The parameters every request of the assistant carries: the page, the driver and the business. */
public class CommonParam {
    public String curPage;
    public String pageProperty;
    public String orderId;
    public String driverId;
    public String driverPhone;
    public String driverToken;
    public double driverLocLat;
    public double driverLocLng;
    public String productid;
    public String accKey;
    public String requesterType;

    /** The parameters as a request body; empty values are left out. */
    public Map<String, Object> getCommonParam(Context context) {
        Map<String, Object> params = new HashMap<>();
        putIfSet(params, "cur_page", curPage);
        putIfSet(params, "page_property", pageProperty);
        putIfSet(params, "order_id", orderId);
        putIfSet(params, "driver_id", driverId);
        putIfSet(params, "driver_phone", driverPhone);
        putIfSet(params, "driver_token", driverToken);
        if (driverLocLat != 0 || driverLocLng != 0) {
            params.put("driver_loc_lat", driverLocLat);
            params.put("driver_loc_lng", driverLocLng);
        }
        putIfSet(params, "productid", productid);
        putIfSet(params, "acckey", accKey);
        putIfSet(params, "requester_type", requesterType);
        if (context != null) {
            params.put("app_package", context.getPackageName());
        }
        return params;
    }

    protected static void putIfSet(Map<String, Object> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }
}
