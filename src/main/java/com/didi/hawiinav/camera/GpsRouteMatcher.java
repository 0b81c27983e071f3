/*
 * Wraps a native map-matching handle that is created with each instance. setRoute projects route
 * points with TransformUtil and loads them into that handle. match converts a GPS fix into the
 * native location struct, matches it against the same handle, and copies the result into an
 * AttachResult. It returns a status code read from the native bit flags. finalize destroys the
 * handle.
 */
package com.didi.hawiinav.camera;

import android.graphics.Point;

import com.didi.hawiinav.swig.GPSLocation_t;
import com.didi.hawiinav.swig.GeoPoint_t;
import com.didi.hawiinav.swig.GeoPoint_tArray;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.hawiinav.swig.swig_hawiinav_didiJNI;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.location.LocationResult;

import java.util.List;

class GpsRouteMatcher {
    private long handle = swig_hawiinav_didiJNI.RG_PG_CreateVPHandler();

    final void setRoute(List<GeoPoint> routePoints) {
        // A null list counts as empty, so a zero-length array is passed instead of throwing.
        int size = routePoints == null ? 0 : routePoints.size();
        GeoPoint_tArray points = new GeoPoint_tArray(size);
        for (int i = 0; i < size; i++) {
            points.setitem(i, toNativePoint(TransformUtil.toPoint(routePoints.get(i))));
        }
        swig_hawiinav_didi.RG_PG_SetRoute(this.handle, points.cast(), size);
    }

    final int match(LocationResult location, AttachResult attachResult) {
        // Degrees are scaled to integer millionths before projection: longitude 116.397128 becomes
        // 116397128, with any further digits truncated.
        Point locationPoint = TransformUtil.lngLatToPoint((int) (1000000.0d * location.longitude), (int) (1000000.0d * location.latitude));
        GPSLocation_t mmLocation = new GPSLocation_t();
        mmLocation.setPoint(toNativePoint(locationPoint));
        mmLocation.setCoorIndex(0);
        mmLocation.setHeading((float) location.bearing);
        mmLocation.setLocationAccuracy((int) location.accuracy);
        mmLocation.setVelocity((float) location.speed);
        mmLocation.setTimestamp(location.time);
        // Coordinate index and match status start at zero; the native call writes its own values
        // into matchedLocation.
        mmLocation.setMatchStatus((byte) 0);
        GPSLocation_t matchedLocation = new GPSLocation_t();
        swig_hawiinav_didi.RG_PG_Match(this.handle, mmLocation, matchedLocation);
        // The native matcher reports its result as bit flags
        byte status = matchedLocation.getMatchStatus();
        boolean isMatched = (status & 2) != 0;
        boolean isMatching = (status & 4) != 0;
        boolean isOutOfRange = (status & 8) != 0;
        GeoPoint_t matchedPoint = matchedLocation.getPoint();
        GeoPoint matchedPointGeo = TransformUtil.toGeoPoint(matchedPoint.getLng(), matchedPoint.getLat());
        // GeoPoint takes latitude first, and this keeps the raw fix, not the matched point.
        attachResult.location = new GeoPoint((int) (1000000.0d * location.latitude), (int) (1000000.0d * location.longitude));
        // The matched point is turned back into degrees (E6 / 1e6) so its distance can be measured
        // from the raw fix.
        attachResult.attachDistance = (float) TransformUtil.distanceBetween(location.latitude, location.longitude,
                matchedPointGeo.getLatitudeE6() / 1000000.0d, matchedPointGeo.getLongitudeE6() / 1000000.0d);
        attachResult.isValidAttach = isMatched;
        attachResult.attached = matchedPointGeo;
        attachResult.lateralOffset = (float) location.speed;
        attachResult.prePointIndex = matchedLocation.getCoorIndex();
        attachResult.direction = matchedLocation.getHeading();
        attachResult.timestamp = matchedLocation.getTimestamp();
        attachResult.pointOffset = matchedLocation.getShapeOffset();
        // Out of range takes precedence over matching. Status 12 (bits 4 and 8) gives 201, status
        // 4 gives 401, and status 2 or 0 gives 200. With 0, isValidAttach is false.
        return isOutOfRange ? 201 : isMatching ? 401 : 200;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The native handle is freed only when the object is garbage collected. The field is then
        // zeroed.
        swig_hawiinav_didi.RG_PG_DestroyVPHandler(this.handle);
        this.handle = 0;
    }

    /**
     * Point x becomes longitude and y becomes latitude.
     */
    private static GeoPoint_t toNativePoint(Point point) {
        GeoPoint_t geoPoint = new GeoPoint_t();
        geoPoint.setLng(point.x);
        geoPoint.setLat(point.y);
        return geoPoint;
    }
}
