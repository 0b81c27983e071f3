package com.didi.common.map.model;

import com.didi.common.map.bubble.ClickBlockBubbleParam;

import java.util.List;

/** What a tap on one of the map's own elements hit, as Map.OnMapElementClickListener reports it. */
public class ClickMapElementParam {

    /** The kind of element tapped. */
    public enum Style {
        MULTI_BUBBLE,
        ROUTE_BUBBLE,
        TRAFFIC_MAP_ELEMENT,
        TRAFFIC_MAP_BUBBLE,
        OTHER
    }

    /** Whether the user tapped the element or the map reported it by itself. */
    public enum EventType {
        ACTIVE_CLICK,
        PASSIVE_CLICK
    }

    /** The element hit: its id and, for lines, its points (none for bubbles). */
    public interface ClickedElement {
        String getId();

        List<LatLng> getPoints();
    }

    public static class RouteParam {
        public long mPrimaryRouteId;
    }

    public static class TrafficEventParam {
        public String tag;
        public long trafficId;
        public boolean isNonRouteEvents;
    }

    public static class EventParam {
        public RouteParam routeParam;
        public TrafficEventParam trafficEventParam;
        public ClickBlockBubbleParam bubbleParam;
    }

    public Style style = Style.OTHER;
    public EventType eventType = EventType.ACTIVE_CLICK;
    public ClickFlag clickFlag = ClickFlag.NONE;
    /** Where the tap was, on the map. */
    public LatLng clientPoint;
    public ClickedElement realClickMapElement;
    public EventParam eventParam;
    public TrafficEventParam trafficEventParam;
    public MapTrafficIcon mapTrafficIcon;
}
