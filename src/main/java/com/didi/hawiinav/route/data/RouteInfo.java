/*
 * Extends RouteBase with route summary text, toll and traffic labels, origin, destination, and via
 * and avoid point lists. equals decides whether two route infos describe the same route, comparing
 * scalar fields first and then the point lists element by element.
 */
package com.didi.hawiinav.route.data;

import com.didi.hawiinav.camera.RouteData;

import java.util.ArrayList;

public class RouteInfo extends RouteBase{
    public int sortOrder;

    public int type = 0;

    public String summary = "";

    public String origin = "";

    public boolean hasTolls = false;

    public String trafficLabel = "";

    public String destination = "";

    public String tollInfo = "";

    /**
     * 途径点
     */
    public ArrayList<IndexedPoi> viaPoints;

    public ArrayList<IndexedPoi> avoidPoints;

    private RouteData extra;

    /**
     * duration, description, summary, hasTolls and extra are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return super.equals(obj);
        }
        if (!(obj instanceof RouteInfo)) {
            return super.equals(obj);
        }

        RouteInfo info = (RouteInfo)obj;

        // The string fields on obj must be non-null, since equals is called on each of them;
        // length and label come from RouteBase.
        if (!(info.type == type &&
                info.sortOrder == sortOrder &&
                info.length == length &&
                info.tollInfo.equals(tollInfo) &&
                info.origin.equals(origin) &&
                info.destination.equals(destination) &&
                info.trafficLabel.equals(trafficLabel) &&
                info.label.equals(label))) {
            return false;
        }
        // The via lists are compared only when both are non-null; if either is null this check is
        // skipped.
        if (info.viaPoints != null && viaPoints != null) {
            if (info.viaPoints.size() != viaPoints.size()) {
                return false;
            }

            for (int i = 0; i < info.viaPoints.size(); i++) {
                IndexedPoi ddp1 = info.viaPoints.get(i);
                IndexedPoi ddp2 = viaPoints.get(i);
                // Two null entries at a position match; one null entry fails; otherwise names must
                // be equal and Poi.equals must hold.
                if (ddp1 != null || ddp2 != null) {
                    if (ddp1 == null || ddp2 == null) {
                        return false;
                    }
                    if (!(ddp1.name.equals(ddp2.name) &&
                            ddp1.equals(ddp2))) {
                        return false;
                    }
                }
            }
        }
        // Avoid points follow the same rules as via points.
        if (info.avoidPoints != null && avoidPoints != null) {
            if (info.avoidPoints.size() != avoidPoints.size()) {
                return false;
            }

            for (int i = 0; i < info.avoidPoints.size(); i++) {
                IndexedPoi ddp1 = info.avoidPoints.get(i);
                IndexedPoi ddp2 = avoidPoints.get(i);
                if (ddp1 != null || ddp2 != null) {
                    if (ddp1 == null || ddp2 == null) {
                        return false;
                    }
                    if (!(ddp1.name.equals(ddp2.name) &&
                            ddp1.equals(ddp2))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * extra is stored here and not read by equals.
     */
    public final void setExtra(RouteData extra) {
        this.extra = extra;
    }
}
