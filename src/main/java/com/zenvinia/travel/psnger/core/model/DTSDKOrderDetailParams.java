package com.zenvinia.travel.psnger.core.model;

import com.zenvinia.travel.psnger.core.order.BaseOrderDetailParams;

import java.util.HashMap;
import java.util.Map;

public class DTSDKOrderDetailParams extends BaseOrderDetailParams {
    private String orderId;
    /** The car level (business) of the order, sent as business_id; 0 leaves it out. */
    private int level;

    public final void setOrderId(String id) {
        orderId = id;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    @Override
    public final Map<String, Object> buildParams() {
        // A new map is built on each call and holds order_id (and the level, when set). The key
        // order_id is kept even when the id is null.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        if (level != 0) {
            params.put("business_id", level);
        }
        return params;
    }
}
