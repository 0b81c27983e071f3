package com.didi.hawiinav.core.model.car;

/**
 * What the guidance engine answers for one GPS point (CarNavInternalEngine.updateGpsPoint): the point matched to the
 * route, and a copy of the next event point ahead of it.
 */
public class RouteGuidance {
    public RouteGuidanceGPSPoint matchedPoint;
    public RouteGuidanceEventPoint nextEventPoint;
}
