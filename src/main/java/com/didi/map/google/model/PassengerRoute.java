package com.didi.map.google.model;

public class PassengerRoute {
    public Object circleCenter;
    public Object circleFillColor;
    public Object circleIndex;
    public Object eta;
    public Object points;
    public Object roadNames;
    public Object routeId;
    public Object showTrafficLights;
    public Object trafficItems;
    public Object trafficLights;
}
