package com.fenrano.hawaii.pedestrian.base;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.outer.model.LatLng;
import com.fenrano.hawaii.pedestrian.jni.swig.FacilityEventList;
import com.fenrano.hawaii.pedestrian.jni.swig.IntersectionEventList;
import com.fenrano.hawaii.pedestrian.jni.swig.LatLngList;
import com.fenrano.hawaii.pedestrian.jni.swig.NaviRoute;
import com.fenrano.hawaii.pedestrian.jni.swig.Poi;
import com.fenrano.hawaii.pedestrian.jni.swig.RoadName;
import com.fenrano.hawaii.pedestrian.jni.swig.RoadNameList;
import com.fenrano.hawaii.pedestrian.navi.event.CombineFacilityEvent;
import com.fenrano.hawaii.pedestrian.navi.event.IntersectionEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A route planned by the native searcher, read through its native struct. The lists are copied
 * into Java objects once, when the wrapper is made; the native route is kept for its parser.
 */
public class NaviRouteWrapper implements IRouteEx {
    private final NaviRoute route;
    private final List<LatLng> routePoints;
    private final List<LatLng> trafficLights;
    private final List<IntersectionEvent> intersectionEvents = new ArrayList<>();
    private final List<CombineFacilityEvent> facilityEvents = new ArrayList<>();
    private final List<RouteSectionWithName> roadNames = new ArrayList<>();

    public NaviRouteWrapper(NaviRoute route) {
        this.route = route;
        this.routePoints = toLatLngs(route.getPoints());
        this.trafficLights = toLatLngs(route.getTrafficLights());
        IntersectionEventList intersections = route.getIntersectionEvents();
        if (intersections != null) {
            for (int i = 0; i < intersections.size(); i++) {
                intersectionEvents.add(new IntersectionEvent(intersections.get(i)));
            }
        }
        FacilityEventList facilities = route.getFacilityEvent();
        if (facilities != null) {
            for (int i = 0; i < facilities.size(); i++) {
                facilityEvents.add(new CombineFacilityEvent(facilities.get(i)));
            }
        }
        RoadNameList names = route.getRoadNames();
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                RoadName name = names.get(i);
                String text = name.getName() == null ? "" : name.getName();
                roadNames.add(new RouteSectionWithName(name.getStartIndex(), name.getEndIndex(), 0,
                        text.getBytes(StandardCharsets.UTF_8)));
            }
        }
    }

    private static List<LatLng> toLatLngs(LatLngList list) {
        List<LatLng> out = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                com.fenrano.hawaii.pedestrian.jni.swig.LatLng p = list.get(i);
                out.add(new LatLng(p.getLat(), p.getLng()));
            }
        }
        return out;
    }

    private static NaviPoi toNaviPoi(Poi poi) {
        if (poi == null) {
            return null;
        }
        NaviPoi out = new NaviPoi();
        out.name = poi.getName();
        out.uid = poi.getUid();
        com.fenrano.hawaii.pedestrian.jni.swig.LatLng p = poi.getLatLng();
        if (p != null) {
            out.point = new LatLng(p.getLat(), p.getLng());
        }
        return out;
    }

    @Override
    public long getParser() {
        return route.getParser();
    }

    @Override
    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    @Override
    public List<LatLng> getTrafficLights() {
        return trafficLights;
    }

    @Override
    public List<IntersectionEvent> getIntersectionEvents() {
        return intersectionEvents;
    }

    @Override
    public List<CombineFacilityEvent> getCombineFacilityEvents() {
        return facilityEvents;
    }

    @Override
    public List<RouteSectionWithName> getRoadNames() {
        return roadNames;
    }

    @Override
    public String getRouteId() {
        return route.getRouteId() == null ? "0" : route.getRouteId().toString();
    }

    @Override
    public String getRouteTag() {
        return route.getRouteTag();
    }

    @Override
    public int getDistance() {
        return route.getEda();
    }

    @Override
    public int getTime() {
        return route.getEta();
    }

    @Override
    public int getTrafficLightsCount() {
        return route.getTrafficLightsCount();
    }

    @Override
    public NaviPoi getStart() {
        return toNaviPoi(route.getStartPoint());
    }

    @Override
    public NaviPoi getEnd() {
        return toNaviPoi(route.getEndPoint());
    }
}
