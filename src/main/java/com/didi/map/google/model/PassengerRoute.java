package com.didi.map.google.model;

import com.didi.map.outer.model.LatLng;
import com.google.android.gms.maps.model.LatLng;
import java.util.List;

public class PassengerRoute {
    public Object circleCenter;
    public Object circleFillColor;
    public Object circleIndex;
    public Object eta;
    public List<LatLng> points;
    public Object roadNames;
    public Object routeId;
    public Object showTrafficLights;
    public Object trafficItems;
    public Object trafficLights;
}
