/*
 * Read-only view of a planned route: geometry, traffic lights, intersection and facility events,
 * road names, id, tag, length, duration and endpoints.
 */
package com.fenrano.hawaii.pedestrian.base;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.outer.model.LatLng;
import com.fenrano.hawaii.pedestrian.navi.event.CombineFacilityEvent;
import com.fenrano.hawaii.pedestrian.navi.event.IntersectionEvent;

import java.util.List;

public interface IRoute {

    List<LatLng> getRoutePoints();
    List<LatLng> getTrafficLights();
    List<IntersectionEvent> getIntersectionEvents();
    List<CombineFacilityEvent> getCombineFacilityEvents();
    List<RouteSectionWithName> getRoadNames();
    /**
     * NaviRouteNative parses this with Long.parseLong, so it must be a decimal long; otherwise
     * NumberFormatException is thrown.
     */
    String getRouteId();
    String getRouteTag();

    int getDistance();
    int getTime();
    int getTrafficLightsCount();

    /**
     * 路线的起点
     * @return 起点信息
     */
    NaviPoi getStart();

    /**
     * 路线的终点
     * @return 终点信息
     */
    NaviPoi getEnd();
}
