package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate.CameraUpdateParams;
import com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType;

import java.util.ArrayList;
import java.util.List;

/** Makes {@link CameraUpdate}s. Rect paddings are given left, right, top, bottom. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    private static CameraUpdate of(CameraUpdateParams p) {
        return new CameraUpdate(p);
    }

    private static CameraUpdateParams params(CameraUpdateType type) {
        CameraUpdateParams p = new CameraUpdateParams();
        p.type = type;
        return p;
    }

    public static CameraUpdate zoomIn() {
        return of(params(CameraUpdateType.ZOOM_IN));
    }

    public static CameraUpdate zoomOut() {
        return of(params(CameraUpdateType.ZOOM_OUT));
    }

    public static CameraUpdate zoomTo(double zoom) {
        CameraUpdateParams p = params(CameraUpdateType.ZOOM_TO);
        p.zoom = zoom;
        return of(p);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return zoomTo((double) zoom);
    }

    public static CameraUpdate zoomBy(float amount) {
        CameraUpdateParams p = params(CameraUpdateType.ZOOM_BY);
        p.zoom = amount;
        return of(p);
    }

    public static CameraUpdate scrollBy(float x, float y) {
        CameraUpdateParams p = params(CameraUpdateType.SCROLL_BY);
        p.scrollX = x;
        p.scrollY = y;
        return of(p);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        CameraUpdateParams p = params(CameraUpdateType.CENTER);
        p.target = target;
        p.latLng = target;
        return of(p);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, double zoom) {
        CameraUpdateParams p = params(CameraUpdateType.CENTER_ZOOM);
        p.target = target;
        p.latLng = target;
        p.zoom = zoom;
        return of(p);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return newLatLngZoom(target, (double) zoom);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CameraUpdateParams p = params(CameraUpdateType.CAMERA_POSITION);
        p.target = position.target;
        p.latLng = position.target;
        p.zoom = position.zoom;
        p.tilt = position.tilt;
        p.bearing = position.bearing;
        return of(p);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdateParams p = params(CameraUpdateType.BOUNDS);
        p.bounds = bounds;
        p.padding = padding;
        return of(p);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        CameraUpdateParams p = params(CameraUpdateType.BOUNDS_RECT);
        p.bounds = bounds;
        setRect(p, left, right, top, bottom);
        return of(p);
    }

    /** Fits the bounds of the given points (null points are skipped) into the padded rect. */
    public static CameraUpdate newLatLngBoundsRect(List<LatLng> points, int left, int right, int top, int bottom) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (points != null) {
            for (LatLng point : points) {
                builder.include(point);
            }
        }
        return newLatLngBoundsRect(builder.build(), left, right, top, bottom);
    }

    public static CameraUpdate newElementsBoundsRect(List<? extends IMapElement> elements, int left, int right, int top, int bottom) {
        CameraUpdateParams p = params(CameraUpdateType.ELEMENTS_BOUNDS_RECT);
        p.elements = elements == null ? new ArrayList<>() : new ArrayList<IMapElement>(elements);
        setRect(p, left, right, top, bottom);
        return of(p);
    }

    public static CameraUpdate newElementBoundsRect(List<? extends IMapElement> elements, int left, int right, int top, int bottom) {
        return newElementsBoundsRect(elements, left, right, top, bottom);
    }

    public static CameraUpdate newLatLngBoundRect(List<? extends IMapElement> elements, int left, int right, int top, int bottom) {
        return newElementsBoundsRect(elements, left, right, top, bottom);
    }

    private static void setRect(CameraUpdateParams p, int left, int right, int top, int bottom) {
        p.paddingLeft = left;
        p.paddingRight = right;
        p.paddingTop = top;
        p.paddingBottom = bottom;
        p.padding = Math.max(Math.max(left, right), Math.max(top, bottom));
    }
}
