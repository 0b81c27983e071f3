package com.didi.map.base;

import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A traffic event (accident, jam, closure) attached to a route: which route, where on it (the
 * route point index and the offset past it), and what to show for it.
 */
public class TrafficEventRoutePoint {
    public long eventId;
    public int mSubId;
    /** The event kind; the hundreds digit is the family (1, 2 and 3 are shown as icons). */
    public int mType;
    public long mRouteId;
    public LatLng pos;
    public int coorIdx;
    public double shapeOffset;
    /** 1 when the event lies on the way ahead and can be passed. */
    public int accessType;
    public int distributeType;
    public int minShowLevel;
    public int status;
    public String thumbnail_url;
    public String vThumbnailUrl;
    public List<String> bubbleText = new ArrayList<>();
    /** Priority the engine gives the event's icon; handed back to it with the point. */
    public int vPriority;
    /** The bubble's lines of text as the navigation received them (at least two: title, detail). */
    public String[] bubbleTextNav;

    /** Orders points along the route: by point index, then by offset. */
    public static int compare(TrafficEventRoutePoint a, TrafficEventRoutePoint b) {
        if (a.coorIdx != b.coorIdx) {
            return a.coorIdx < b.coorIdx ? -1 : 1;
        }
        return Double.compare(a.shapeOffset, b.shapeOffset);
    }

    /**
     * The icons of the route's events still ahead of the given place (route point index and offset
     * past it).
     */
    public static List<MapTrafficIcon> filterTrafficEventPoints(List<TrafficEventRoutePoint> points, long routeId,
                                                                int index, double offset) {
        List<MapTrafficIcon> icons = new ArrayList<>();
        if (points == null) {
            return icons;
        }
        for (TrafficEventRoutePoint point : points) {
            if (point == null || point.mRouteId != routeId) {
                continue;
            }
            boolean ahead = point.coorIdx > index || (point.coorIdx == index && point.shapeOffset > offset);
            if (ahead) {
                icons.add(MapTrafficIcon.newMapTrafficIcon(point));
            }
        }
        return icons;
    }

    public static String navBubbleToString(TrafficEventRoutePoint point) {
        if (point == null) {
            return "null";
        }
        return "{eventId=" + point.eventId + ", subId=" + point.mSubId + ", type=" + point.mType
                + ", routeId=" + point.mRouteId + ", coorIdx=" + point.coorIdx + ", shapeOffset=" + point.shapeOffset
                + ", status=" + point.status + "}";
    }
}
