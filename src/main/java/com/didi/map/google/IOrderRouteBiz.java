/*
 * Declares the single entry point for requesting an order route with a callback.
 */
package com.didi.map.google;

public interface IOrderRouteBiz {
    void requestOrderRoute(IOrderRouteReqModel reqModel, IOrderRouteCallback callback);
}
