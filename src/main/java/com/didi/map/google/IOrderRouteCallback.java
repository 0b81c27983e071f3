package com.didi.map.google;

import com.didi.map.google.model.OrderRouteRes;

/**
 * Outcome of an order-route request: onStart before it is sent, onFinish with the parsed result
 * (null on failure) and a message.
 */
public interface IOrderRouteCallback {
    void onStart();

    void onFinish(OrderRouteRes result, String msg);
}
