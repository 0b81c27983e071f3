/*
 * Builds a new parameter map on each call, holding the resource name, a fixed menu_id and the
 * current order id when one exists.
 */
package com.zenvinia.onecar.lorretro.component.misoperation;

import android.text.TextUtils;

import com.zenvinia.onecar.business.car.CarOrderHelper;

import java.util.HashMap;

public class ResourceParams {
    public static HashMap<String, String> buildParams(String resourceName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("resource_name", resourceName);
        params.put("menu_id", "king_flower");
        String orderId = CarOrderHelper.getOrderId();
        // A null or empty order id leaves order_id out of the map.
        if (!TextUtils.isEmpty(orderId)) {
            // 订单号
            params.put("order_id", orderId);
        }
        return params;
    }
}
