package com.didi.map.google.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class PassengerRoute {
    public Object circleCenter;
    public Object circleFillColor;
    public Object circleIndex;
    public Integer eta;
    public List<LatLng> points;
    public Object roadNames;
    public String routeId;
    public Object showTrafficLights;
    public List<PassengerTrafficItem> trafficItems;
    public Object trafficLights;
}
