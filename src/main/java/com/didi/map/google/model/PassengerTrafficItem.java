package com.didi.map.google.model;

public class PassengerTrafficItem {
    public Object endIndex;
    public Object endPoint;
    public Object startIndex;
    public Object startPoint;
    public Object status;
}
