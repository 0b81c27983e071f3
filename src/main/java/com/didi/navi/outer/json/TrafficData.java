package com.didi.navi.outer.json;

import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;

import java.util.ArrayList;

/** Traffic of one route: its id, the engine's traffic data, and the decoded traffic sections. */
public class TrafficData {
    public String trafficsRouteId;
    public byte[] rgdata;
    public ArrayList<RouteGuidanceTrafficStatus> traffics = new ArrayList<>();
}
