package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.swig.RGDICamera_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.map.outer.model.LatLng;

/** A camera on the route as the engine reports it: its kind, its speed limit (km/h) and where it is. */
public class RouteGuidanceAccessoryPoint {
    public int subType;
    public int speed;
    public LatLng mapPoint;

    public static RouteGuidanceAccessoryPoint fromSwigCamera(RGDICamera_t camera) {
        RouteGuidanceAccessoryPoint point = new RouteGuidanceAccessoryPoint();
        point.subType = camera.getKind().swigValue();
        point.speed = (int) camera.getLimitSpeedValue();
        RGMapRoutePoint_t pos = camera.getTargetPos();
        point.mapPoint = MercatorUtils.mercator2LatLng(pos.getGeoPoint().getLng(), pos.getGeoPoint().getLat());
        return point;
    }
}
