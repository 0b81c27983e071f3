/*
 * Wraps a driver route response and exposes its coordinates, distance and ETA. getLatLngs decodes
 * the single geometry entry: a base point plus cumulative integer deltas, in units where dividing
 * by 100000 gives degrees. A null response gives null coordinates and zero distance and ETA.
 */
package com.didi.map.google.model;

import com.didi.map.google.proto.DriverOrderRouteRes;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NaviRoute {
    private DriverOrderRouteRes driverRoute;

    public NaviRoute(DriverOrderRouteRes driverRoute) {
        this.driverRoute = driverRoute;
    }

    public final List<LatLng> getLatLngs() {
        // Decoding runs again on every call; nothing is cached.
        return this.driverRoute == null ? null : this.parseRoute(this.driverRoute);
    }

    // Decodes a base point followed by delta offsets into LatLng values.
    private List<LatLng> parseRoute(DriverOrderRouteRes res) {
        // Exactly one geometry entry is required; zero or several return null.
        if (res != null && res.routeGeos != null && res.routeGeos.size() == 1) {
            List<LatLng> latLngs = new ArrayList<LatLng>();
            DiffGeoPoints points = res.routeGeos.get(0);
            if (points != null) {
                // With no base point, the deltas accumulate from zero.
                double lat = 0.0D;
                double lng = 0.0D;
                DoublePoint base = points.base;
                if (base != null) {
                    // Base values are narrowed to float before scaling, which limits their
                    // precision.
                    lat = (double) base.lat.floatValue();
                    lng = (double) base.lng.floatValue();
                    latLngs.add(new LatLng(lat / 100000.0D, lng / 100000.0D));
                }

                List<Integer> dlats = points.dlats;
                List<Integer> dlngs = points.dlngs;
                // Missing or mismatched delta lists add no points, leaving only the base point if
                // one is present.
                if (dlats != null && dlngs != null && dlats.size() == dlngs.size()) {
                    for (int i = 0; i < dlats.size(); ++i) {
                        // Deltas are in hundredths of the base unit. Base lat 3990000 with deltas
                        // 500 and 300 gives 3990005 and then 3990008, that is 39.90005 and
                        // 39.90008 degrees.
                        lat += dlats.get(i).intValue() / 100.0D;
                        lng += dlngs.get(i).intValue() / 100.0D;
                        latLngs.add(new LatLng(lat / 100000.0D, lng / 100000.0D));
                    }
                }
            }

            return latLngs;
        } else {
            return null;
        }
    }

    public final int getDistance() {
        return this.driverRoute == null ? 0 : this.driverRoute.distance;
    }

    public final int getEta() {
        return this.driverRoute == null ? 0 : this.driverRoute.eta;
    }
}
