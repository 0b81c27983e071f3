/*
 * Declares two static conversions, one from order points and one from LatLng lists, each returning
 * null without reading its argument.
 */
package com.didi.map.sdk.sharetrack.soso.inner;

import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.OrderPoint;
import java.util.List;

public class DDConvertor {
    public static Object convertToDidiLatLngs(List<OrderPoint> p0) { return null; }
    public static Object convertToDidiOrderPointsFromLatLng(List<LatLng> p0) { return null; }
}
