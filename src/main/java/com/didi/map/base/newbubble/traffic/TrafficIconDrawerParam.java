package com.didi.map.base.newbubble.traffic;

import com.didi.map.base.TrafficEventRoutePoint;

/**
 * What TrafficIconDrawer needs to draw one traffic event icon: the event's point on the route and
 * the icon state the manager holds for it.
 */
class TrafficIconDrawerParam {
    final TrafficEventRoutePoint routePoint;
    final TrafficIconState iconState;

    TrafficIconDrawerParam(TrafficEventRoutePoint routePoint, TrafficIconState iconState) {
        this.routePoint = routePoint;
        this.iconState = iconState;
    }
}
