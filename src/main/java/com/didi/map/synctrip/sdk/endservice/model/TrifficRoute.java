/*
 * Mutable holder for a drawable route: LatLng points plus the TrafficItem, LabelItem and
 * DrawingType values that TrajRouteInter also carries, and a Line object. Setters store references
 * without copying or checks, so callers share the lists they pass in.
 */
package com.didi.map.synctrip.sdk.endservice.model;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.map.sdk.proto.passenger.DrawingType;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.TrafficItem;

import java.util.List;

public class TrifficRoute {
    /**
     * Points are LatLng here, unlike the DoublePoint geometry of TrajRouteInter.
     */
    public List<LatLng> routePoints;
    public List<TrafficItem> trafficItems;
    public List<LabelItem> labelItems;
    /**
     * Stays null until setLine is called or the field is assigned directly.
     */
    public Line line;
    public DrawingType drawingType;

    public DrawingType getDrawingType() {
        return drawingType;
    }

    public List<LabelItem> getLabelItems() {
        return labelItems;
    }

    public Line getLine() {
        return line;
    }

    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    public List<TrafficItem> getTrafficItems() {
        return trafficItems;
    }

    public void setDrawingType(DrawingType drawingType) {
        this.drawingType = drawingType;
    }

    public void setLabelItems(List<LabelItem> labelItems) {
        this.labelItems = labelItems;
    }

    public void setLine(Line line) {
        this.line = line;
    }

    public void setRoutePoints(List<LatLng> routePoints) {
        this.routePoints = routePoints;
    }

    public void setTrafficItems(List<TrafficItem> trafficItems) {
        this.trafficItems = trafficItems;
    }

    @Override
    public String toString() {
        // Output starts with MRoute{ rather than the class name, which matters when searching
        // logs.
        return "MRoute{" +
                "routePoints=" + routePoints +
                ", trafficItems=" + trafficItems +
                ", labelItems=" + labelItems +
                ", line=" + line +
                ", drawingType=" + drawingType +
                '}';
    }
}
