/*
 * Wraps an OrderStatusParams as a driver status event; the value can come from the constructor or
 * the setter, and stays null when the no-argument constructor is used.
 */
package com.didi.nav.walk.event;

import com.didi.nav.walk.api.OrderStatusParams;

public class WalkNavDriverStatusEvent {

    public OrderStatusParams orderStatusParams;

    public OrderStatusParams getOrderStatusParams() {
        return orderStatusParams;
    }

    public void setOrderStatusParams(OrderStatusParams orderStatusParams) {
        this.orderStatusParams = orderStatusParams;
    }

    public WalkNavDriverStatusEvent() {
    }

    public WalkNavDriverStatusEvent(OrderStatusParams orderStatusParams) {
        this.orderStatusParams = orderStatusParams;
    }
}
