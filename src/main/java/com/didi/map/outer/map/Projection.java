/*
 * Converts between LatLng and screen points, and gives meters per pixel, by forwarding to a
 * projection delegate. Once release has dropped the delegate, each method falls back:
 * metersPerPixel returns 0.0 and both conversions return null.
 */
package com.didi.map.outer.map;

import android.graphics.Point;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.IProjectionDelegate;
import com.didi.map.outer.model.LatLng;

public final class Projection {
    private IProjectionDelegate delegate;

    public Projection(IProjectionDelegate delegate) {
        this.delegate = delegate;
    }

    public final double metersPerPixel(double latitude) {
        if (this.delegate == null) {
            return 0.0D;
        }
        return this.delegate.metersPerPixel(latitude);
    }

    public final Point toScreenLocation(@NonNull LatLng latLng) {
        if (this.delegate == null) {
            // Callers must handle null here even though the argument is marked non-null.
            return null;
        }
        return this.delegate.toScreenLocation(latLng);
    }

    public final LatLng fromScreenLocation(@NonNull Point point) {
        if (this.delegate == null) {
            return null;
        }
        return this.delegate.fromScreenLocation(point);
    }

    public final void release() {
        if (this.delegate != null) {
            this.delegate = null;
        }
    }
}
