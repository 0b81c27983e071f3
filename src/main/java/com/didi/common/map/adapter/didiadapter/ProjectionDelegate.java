/*
 * Converts between geographic coordinates and screen pixels through the map's projection. Common
 * LatLng and PointF values are translated to and from SDK types via Converter. The projection is
 * read once from the map at construction and reused by every call.
 */
package com.didi.common.map.adapter.didiadapter;

import android.graphics.PointF;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.Projection;

public class ProjectionDelegate implements IProjectionDelegate {

    private Projection projection;

    public ProjectionDelegate(DidiMap map) {
        // The map must be non-null here, because it is dereferenced without a check.
        projection = map.getProjection();
    }

    @Override
    public final PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException {
        if (null == projection) {
            return null;
        }
        com.didi.map.outer.model.LatLng didiLatLng = Converter.toDidiLatLng(latLng);
        // The SDK returns an integer android Point, which Converter turns into a PointF for
        // callers.
        android.graphics.Point screenPoint = projection.toScreenLocation(didiLatLng);
        return Converter.toPointF(screenPoint);
    }

    @Override
    public final LatLng fromScreenLocation(PointF point) throws MapNotExistApiException {
        if (null == projection) {
            return null;
        }

        // The PointF is converted to an SDK Point before projecting, and the resulting SDK LatLng
        // is converted back to the common type.
        com.didi.map.outer.model.LatLng didiLatLng = projection.fromScreenLocation(Converter.toPoint(point));
        return Converter.toCommonLatLng(didiLatLng);
    }

    @Override
    public final double getDistance(double pixel) {
        if (null == projection) {
            // With no projection the result is 0 rather than null, because the return type is a
            // primitive double.
            return 0;
        }

        // The pixel value goes straight to metersPerPixel, and its result is returned unchanged.
        return projection.metersPerPixel(pixel);
    }
}
