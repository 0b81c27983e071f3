/*
 * Wraps an ICollisionGroupDelegate and forwards every call to it: collision info windows,
 * overlays, route polylines, padding and removal. Each method checks the delegate for null first,
 * so a group built with a null delegate accepts all calls and does nothing.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;

import java.util.List;

public class CollisionGroup {
    public final ICollisionGroupDelegate delegate;

    public CollisionGroup(final ICollisionGroupDelegate delegate) {
        this.delegate = delegate;
    }


    /**
     * The parameter shadows the field, which is why the null check and the call go through
     * this.delegate.
     */
    public void addCollisionInfowindow(Marker marker, CollisionInfoWindowOptionDelegate delegate) {
        if (this.delegate != null) {
            this.delegate.addCollisionInfoWindow(marker, delegate);
        }
    }

    /**
     * Returns null when there is no delegate, so callers must check the result.
     */
    public CollisionMarker addCollisionOverlay(CollisionMarkerOption options) {
        if (delegate != null) {
            return delegate.addCollisionOverlay(options);
        }
        return null;
    }

    public void addRoute4Collision(List<LatLng> points) {
        if (delegate != null) {
            delegate.addRoute4Collision(points);
        }
    }

    public void clearRoute4Collision() {
        if (delegate != null) {
            delegate.clearRoute4Collision();
        }
    }

    public void remove() {
        if (delegate != null) {
            delegate.remove();
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        if (delegate != null) {
            delegate.setPadding(left, top, right, bottom);
        }
    }

    public void addRoute4Collision(List<LatLng> latLngs, long routeId, float zIndex) {
        if (delegate != null) {
            delegate.addRoute4Collision(latLngs, routeId, zIndex);
        }
    }
}
