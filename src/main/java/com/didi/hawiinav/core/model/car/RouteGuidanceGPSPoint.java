package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.map.outer.model.LatLng;

/**
 * A location fix as the route-guidance engine takes it in, and a matched point as it hands it back: the position
 * (point; originPoint is the position before matching), its place on the route (segmentIndex = coordinate index,
 * shapeOffset), accuracy (m), heading (degrees), velocity, timestamp (s), where it came from (source: 0 GPS, 1-3
 * route-following data; gpsProvider) and the fused provider's bearing, confidences and status, plus the raw fix
 * (org*) and its satellite count.
 */
public class RouteGuidanceGPSPoint {
    public int segmentIndex;
    public double shapeOffset;
    public LatLng point = new LatLng(0, 0);
    public LatLng originPoint = new LatLng(0, 0);
    public float accuracy;
    public float heading;
    public float velocity;
    public long timestamp;
    public int source;
    public float flpBearing;
    public float flpConfidence;
    public float flpVdrConfidence;
    public int flpStatus;
    public int gpsProvider;
    public double orgLng;
    public double orgLat;
    public float orgDir;
    public float orgAcc;
    public int satellitesNum;
    /** For a point the engine matched: 0 when the car is on the route, otherwise off it. */
    public int matchedStatus;

    /** The engine's form: the position in Mercator, the timestamp in whole seconds. */
    public RGGPSPoint_t toRGGpsPoint() {
        RGGPSPoint_t out = new RGGPSPoint_t();
        RGGeoPoint_t geoPoint = new RGGeoPoint_t();
        if (point != null) {
            MercatorLatLng mercator = MercatorUtils.latLng2Mercator(point);
            geoPoint.setLng(mercator.longitude);
            geoPoint.setLat(mercator.latitude);
        }
        RGMapRoutePoint_t routePoint = new RGMapRoutePoint_t();
        routePoint.setGeoPoint(geoPoint);
        routePoint.setCoorIdx(segmentIndex);
        routePoint.setShapeOffset(shapeOffset);
        out.setRouteMapPos(routePoint);
        out.setHeading(heading);
        out.setLocationAccuracy(accuracy);
        out.setVelocity(velocity);
        out.setTimestamp((int) timestamp);
        out.setFlpBearing(flpBearing);
        out.setFlpConfidence(flpConfidence);
        out.setFlpStatus(flpStatus);
        out.setSource(source);
        out.setGpsProvider(gpsProvider);
        out.setVdrConf(flpVdrConfidence);
        return out;
    }

    /** Back from the engine's form (Mercator to LatLng); the raw-fix fields stay 0. */
    public static RouteGuidanceGPSPoint fromRGGPSPoint(RGGPSPoint_t in) {
        RouteGuidanceGPSPoint out = new RouteGuidanceGPSPoint();
        if (in == null) {
            return out;
        }
        RGMapRoutePoint_t routePoint = in.getRouteMapPos();
        if (routePoint != null) {
            out.segmentIndex = routePoint.getCoorIdx();
            out.shapeOffset = routePoint.getShapeOffset();
            RGGeoPoint_t geoPoint = routePoint.getGeoPoint();
            if (geoPoint != null) {
                out.point = MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat());
            }
        }
        out.heading = in.getHeading();
        out.accuracy = in.getLocationAccuracy();
        out.velocity = in.getVelocity();
        out.timestamp = in.getTimestamp();
        out.flpBearing = in.getFlpBearing();
        out.flpConfidence = in.getFlpConfidence();
        out.flpStatus = in.getFlpStatus();
        out.source = in.getSource();
        out.gpsProvider = in.getGpsProvider();
        out.flpVdrConfidence = in.getVdrConf();
        return out;
    }

    /** Short line for the navigation log: position, accuracy, heading, speed, time and source. */
    public String getGpsLogStr() {
        return (point == null ? "null" : point.latitude + "," + point.longitude) + ",acc=" + accuracy + ",dir=" + heading
                + ",spd=" + velocity + ",t=" + timestamp + ",src=" + source;
    }

    /** Full line for the debug text: the short line, the place on the route and the fused provider's values. */
    public String getLogStr() {
        return getGpsLogStr() + ",idx=" + segmentIndex + ",off=" + shapeOffset + ",flpDir=" + flpBearing + ",flpConf="
                + flpConfidence + ",vdrConf=" + flpVdrConfidence + ",flpSts=" + flpStatus + ",prov=" + gpsProvider
                + ",sat=" + satellitesNum;
    }
}
