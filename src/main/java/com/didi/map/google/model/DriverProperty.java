package com.didi.map.google.model;

public class DriverProperty {
    public int bizType;
    public long driverId;
    public String driverPhoneNumber;
    public String driverTicket;
    public String orderId;
    public int orderStage;
    public String phoneNum;
    public String phoneNumber;
    public String ticket;
    public String traverId;
}
