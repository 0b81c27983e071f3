package com.didi.map.google.model;

public class Order {
    public Object bizType;
    public Object orderId;
    public Object orderStage;
}
