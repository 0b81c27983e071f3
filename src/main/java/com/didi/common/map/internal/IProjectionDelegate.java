package com.didi.common.map.internal;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/** Converts between geographic and screen positions for one map. */
public interface IProjectionDelegate {
    PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException;

    LatLng fromScreenLocation(PointF point) throws MapNotExistApiException;

    /** Metres covered by the given number of pixels at the current zoom. */
    double getDistance(double pixel);

    /** Same conversion as getDistance; the Projection facade calls this one. */
    default double convertDistance(double m) throws MapNotExistApiException {
        return getDistance(m);
    }
}
