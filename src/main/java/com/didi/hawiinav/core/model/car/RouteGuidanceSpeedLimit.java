package com.didi.hawiinav.core.model.car;

/**
 * A speed limit of a route segment (CarRouteSegment.speedLimits).
 */
public class RouteGuidanceSpeedLimit {
}
