package com.didi.map.sdk.sharetrack.entity;

/** The order a shared trip follows: its id and stage (3: waiting for pickup, 4: on trip). */
public class OrderInfo {
    public String orderId;
    public int orderStage;

    public OrderInfo() {
    }

    public OrderInfo(String orderId, int orderStage) {
        this.orderId = orderId;
        this.orderStage = orderStage;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStage() {
        return orderStage;
    }

    @Override
    public String toString() {
        return "OrderInfo{orderId=" + orderId + ", orderStage=" + orderStage + "}";
    }
}
