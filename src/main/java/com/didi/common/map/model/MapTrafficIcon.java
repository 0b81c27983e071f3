package com.didi.common.map.model;

/** A traffic-event icon on the map, as the common map's click listeners report it. */
public class MapTrafficIcon {
    public boolean directUseNewToOmega;
    public int typeStatus;
    public int subTypeStatus;
    private long id;
    private int subId;
    private int type;
    private long routeId;
    private boolean fromBubble;
    private LatLng position;

    public MapTrafficIcon() {
    }

    public MapTrafficIcon(long id, int subId, int type, long routeId, boolean fromBubble, LatLng position) {
        this.id = id;
        this.subId = subId;
        this.type = type;
        this.routeId = routeId;
        this.fromBubble = fromBubble;
        this.position = position;
    }

    public long getId() {
        return id;
    }

    public int getSubId() {
        return subId;
    }

    public int getType() {
        return type;
    }

    public long getRouteId() {
        return routeId;
    }

    public boolean isFromBubble() {
        return fromBubble;
    }

    public LatLng getPosition() {
        return position;
    }
}
