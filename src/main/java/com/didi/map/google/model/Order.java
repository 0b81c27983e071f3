package com.didi.map.google.model;

public class Order {
    public String bizType;
    public String orderId;
    public int orderStage;

    public Order() {
    }

    public Order(String orderId, String bizType, int orderStage) {
        this.orderId = orderId;
        this.bizType = bizType;
        this.orderStage = orderStage;
    }
}
