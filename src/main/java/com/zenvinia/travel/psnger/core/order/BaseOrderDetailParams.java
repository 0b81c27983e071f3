/*
 * Builds the order-detail request map with the single key "order_id"; orderId is put as it stands,
 * even when null.
 */
package com.zenvinia.travel.psnger.core.order;

import com.zenvinia.travel.psnger.common.net.base.BaseParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于处理订单详情的params
 */
public class BaseOrderDetailParams extends BaseParams{
    public String orderId;
    @Override
    public Map<String, Object> buildParams() {
        Map<String,Object> kv = new HashMap<>();
        kv.put("order_id", orderId);

        return kv;
    }
}
