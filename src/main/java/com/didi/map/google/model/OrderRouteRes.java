/*
 * Puts one API over either a driver or a passenger route response. The constructor used sets
 * isDriverRoute, and every getter branches on it to read the matching response. Coordinates are
 * decoded from a base point plus cumulative deltas, with the same scaling as NaviRoute. A missing
 * response or field gives null coordinates or distance, zero ETA, or a placeholder message.
 */
package com.didi.map.google.model;

import com.didi.map.google.proto.DriverOrderRouteRes;
import com.didi.map.google.proto.MapPassengeOrderRouteRes;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class OrderRouteRes {
    private DriverOrderRouteRes driverRoute;
    private MapPassengeOrderRouteRes passengerRoute;
    /**
     * True only when built from a driver response; it is set once in the constructor and never
     * changed.
     */
    private boolean isDriverRoute = false;

    public OrderRouteRes(DriverOrderRouteRes driverRoute) {
        this.isDriverRoute = true;
        this.driverRoute = driverRoute;
    }

    public OrderRouteRes(MapPassengeOrderRouteRes passengerRoute) {
        this.isDriverRoute = false;
        this.passengerRoute = passengerRoute;
    }

    public final List<LatLng> getLatLngs() {
        // Driver routes use the first geometry entry and ignore any others, so unlike NaviRoute
        // several entries are accepted. Passenger routes decode routePoints directly.
        return this.isDriverRoute ? (this.driverRoute != null && this.driverRoute.routeGeos != null && this.driverRoute.routeGeos.size() > 0 ? this.toLatLngs(this.driverRoute.routeGeos.get(0)) : null) : (this.passengerRoute == null ? null : this.toLatLngs(this.passengerRoute.routePoints));
    }

    public final String getDistance() {
        // Distance is returned as text through string concatenation, so 1250 becomes "1250"; it is
        // null when absent.
        return this.isDriverRoute ? (this.driverRoute != null && this.driverRoute.distance != null ? this.driverRoute.distance + "" : null) : (this.passengerRoute != null && this.passengerRoute.distance != null ? this.passengerRoute.distance + "" : null);
    }

    public final int getEta() {
        // A missing response or ETA returns 0, so a real zero cannot be told apart from an unknown
        // ETA.
        return this.isDriverRoute ? (this.driverRoute != null && this.driverRoute.eta != null ? this.driverRoute.eta.intValue() : 0) : (this.passengerRoute != null && this.passengerRoute.eta != null ? this.passengerRoute.eta.intValue() : 0);
    }

    // Decodes a base point followed by delta offsets into LatLng values.
    private List<LatLng> toLatLngs(DiffGeoPoints points) {
        // Null geometry returns null, but geometry with no base and no usable deltas returns an
        // empty list.
        if (points == null) {
            return null;
        } else {
            List<LatLng> latLngs = new ArrayList<LatLng>();
            if (points != null) {
                // With no base point, the deltas accumulate from zero.
                double lat = 0.0D;
                double lng = 0.0D;
                DoublePoint base = points.base;
                if (base != null) {
                    lat = (double) base.lat.floatValue();
                    lng = (double) base.lng.floatValue();
                    latLngs.add(new LatLng(lat / 100000.0D, lng / 100000.0D));
                }

                List<Integer> dlats = points.dlats;
                List<Integer> dlngs = points.dlngs;
                // Delta lists of different lengths are skipped entirely, not truncated to the
                // shorter one.
                if (dlats != null && dlngs != null && dlats.size() == dlngs.size()) {
                    for (int i = 0; i < dlats.size(); ++i) {
                        // Each delta is divided by 100 before it is added. Base lng 11640000 with
                        // delta -250 gives 11639997.5, that is 116.399975 degrees.
                        lat += dlats.get(i).intValue() / 100.0D;
                        lng += dlngs.get(i).intValue() / 100.0D;
                        latLngs.add(new LatLng(lat / 100000.0D, lng / 100000.0D));
                    }
                }
            }

            return latLngs;
        }
    }

    public final String getMsg() {
        // A missing response returns the literal placeholder text instead of null.
        return this.isDriverRoute ? (this.driverRoute != null ? this.driverRoute.msg : "responce==null") : (this.passengerRoute != null ? this.passengerRoute.msg : "responce==null");
    }
}
