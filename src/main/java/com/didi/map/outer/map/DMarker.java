package com.didi.map.outer.map;

import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;

/** A marker-like element on a DidiMap: plain markers and collision markers. */
public interface DMarker extends IMapElement {
    LatLng getPosition();

    void setPosition(LatLng position);

    boolean isVisible();

    void setVisible(boolean visible);

    void showInfoWindow();

    void hideInfoWindow();

    boolean isInfoWindowShown();

    void remove();

    /** Extra values the drawer attached to the marker (route bubbles: "router_id" -> route id as Long). */
    java.util.Map<String, Object> getExtraInfo();
}
