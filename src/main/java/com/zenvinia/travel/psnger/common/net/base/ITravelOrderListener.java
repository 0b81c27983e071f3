package com.zenvinia.travel.psnger.common.net.base;

import com.zenvinia.travel.psnger.model.response.CarOrder;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.common.net.base.ITravelOrderListener:
 * callback of an order-detail request. A success hands the order to onOrderResult unless overridden.
 */
public interface ITravelOrderListener {

    void onOrderResult(CarOrder carOrder);

    default void onSuccess(CarOrder carOrder) {
        onOrderResult(carOrder);
    }

    /** The server answered with an error code. */
    default void onError(int errno, String errmsg) {
    }

    /** The request failed (network or parse). */
    default void onFail(int errno, String errmsg) {
    }
}
