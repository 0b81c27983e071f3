package com.didi.map.google.model;

public class DriverProperty {
    public Object bizType;
    public Object driverId;
    public Object driverPhoneNumber;
    public Object driverTicket;
    public Object orderId;
    public Object orderStage;
    public Object phoneNum;
    public Object phoneNumber;
    public Object ticket;
    public Object traverId;
}
