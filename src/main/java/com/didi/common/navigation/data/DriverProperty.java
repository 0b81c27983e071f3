package com.didi.common.navigation.data;

/**
 * The driver and order a driver-side shared route belongs to: business type, driver id, order id
 * and order stage.
 */
public class DriverProperty {
    public int bizType;
    public long driverId;
    public String orderId;
    public int orderStage;
}
