/*
 * Converts an IRouteEx into a native route, copying the parser handle, a numeric id, time as eta,
 * distance as eda and the points in order.
 */
package com.fenrano.hawaii.pedestrian.jni;

import com.didi.map.outer.model.LatLng;
import com.fenrano.hawaii.pedestrian.base.IRouteEx;
import com.fenrano.hawaii.pedestrian.jni.swig.LatLngList;
import com.fenrano.hawaii.pedestrian.jni.swig.NaviRoute;

import java.math.BigInteger;
import java.util.List;

public class NaviRouteNative extends NaviRoute {

    public NaviRouteNative(IRouteEx src) {
        this.setParser(src.getParser());
        // The id string must parse as a long, e.g. "42" becomes 42; otherwise Long.parseLong
        // throws NumberFormatException.
        this.setRouteId(BigInteger.valueOf(Long.parseLong(src.getRouteId())));
        this.setEta(src.getTime());
        this.setEda(src.getDistance());
        List<LatLng> points = src.getRoutePoints();
        LatLngList latList = new LatLngList();
        for (LatLng point : points) {
            latList.add(new LatLngNative(point.latitude, point.longitude));
        }
        this.setPoints(latList);
    }
}
