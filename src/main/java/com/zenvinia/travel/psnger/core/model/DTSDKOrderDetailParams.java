package com.zenvinia.travel.psnger.core.model;

import com.zenvinia.travel.psnger.core.order.BaseOrderDetailParams;

import java.util.HashMap;
import java.util.Map;

public class DTSDKOrderDetailParams extends BaseOrderDetailParams {
    private String orderId;

    public final void setOrderId(String id) {
        orderId = id;
    }
    @Override
    public final Map<String, Object> buildParams() {
        // A new map is built on each call and holds only order_id. The key is kept even when the
        // id is null.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        return params;
    }
}
