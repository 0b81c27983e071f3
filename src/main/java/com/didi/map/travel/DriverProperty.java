package com.didi.map.travel;

/**
 * Plain data holder. name stays null until assigned.
 */
public class DriverProperty {
    public String name;
    /** The driver's id, phone number and login ticket, and the trip (traver) id, sent with route requests. */
    public long driverId;
    public String driverPhoneNumber;
    public String driverTicket;
    public String traverId;
    /** The order the route request is for, and its stage. */
    public String orderId;
    public int orderStage;
}
