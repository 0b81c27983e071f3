/*
 * Wraps an IProjectionDelegate to convert between geographic and screen coordinates and to convert
 * a distance in metres. A missing delegate or a MapNotExistApiException becomes a fallback value.
 */
package com.didi.common.map;

import android.graphics.PointF;

import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public final class Projection {
    private IProjectionDelegate delegate;

    public Projection(IProjectionDelegate projectionDelegate) {
        delegate = projectionDelegate;
    }

    /**
     * 地理位置转为屏幕坐标
     * @param geoLocation 地理位置经纬度
     * @return 屏幕坐标
     */
    public final PointF toScreenLocation(LatLng geoLocation) {
        if (null == delegate) {
            // A missing delegate gives a zero point, while a delegate failure below gives null, so
            // callers see two different fallbacks.
            return new PointF();
        }

        try {
            return delegate.toScreenLocation(geoLocation);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleException(e);
            return null;
        }
    }

    /**
     * 屏幕坐标转为地理位置
     * @param screenLocation 屏幕坐标
     * @return 地理位置经纬度
     */
    public final LatLng fromScreenLocation(PointF screenLocation) {
        if (null == delegate) {
            // A missing delegate gives (0, 0), while a delegate failure below gives null.
            return new LatLng(0, 0);
        }

        try {
            return delegate.fromScreenLocation(screenLocation);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleException(e);
            return null;
        }
    }

    /**
     * 距离换算, 无法换算时返回 -1
     */
    public final double convertDistance(double m) {
        // Both a missing delegate and a failure give -1.
        if (null == delegate) {
            return -1;
        }

        try {
            return delegate.convertDistance(m);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleException(e);
            return -1;
        }
    }
}
