package com.didi.map.travel;

import com.didi.map.outer.model.LatLng;

public class TravelSearchParam {
    public int accuracy;
    public float direction;
    public Object routeId;
    public float speed;
    public LatLng startPoint;
}
