/*
 * Computes the map's current visible region by unprojecting the four corners of the padded
 * viewport through the map engine and wrapping them, with their bounding box, in a VisibleRegion.
 * GLBaseMapView$1 submits it through the view's get and unwraps the future.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.VisibleRegion;

import java.util.concurrent.Callable;

class GLBaseMapView$1$1 implements Callable {
    public final GLBaseMapView$1 parent;

    public GLBaseMapView$1$1(GLBaseMapView$1 outer) {
        this.parent = outer;
    }

    @Override
    @NonNull
    public final Object call() throws Exception {
        MapEngine mapEngine = this.parent.mapView.mapEngine;
        Rect padding = this.parent.mapView.screenPadding;
        // The near corners sit on the bottom edge of the padded area. With mapHeight 1000 and
        // padding.bottom 50, y is 950.
        int i = padding.left;
        int i2 = this.parent.mapView.mapHeight - padding.bottom;
        LatLng latLngNearLeft = mapEngine.fromScreenLocation(i, i2);
        mapEngine = this.parent.mapView.mapEngine;
        padding = this.parent.mapView.screenPadding;
        i = this.parent.mapView.mapWidth - padding.right;
        i2 = this.parent.mapView.mapHeight - padding.bottom;
        LatLng latLngNearRight = mapEngine.fromScreenLocation(i, i2);
        mapEngine = this.parent.mapView.mapEngine;
        padding = this.parent.mapView.screenPadding;
        i = padding.left;
        i2 = padding.top;
        // The far corners use padding.top as y, so both rows honour the padding on every side.
        LatLng latLngFarLeft = mapEngine.fromScreenLocation(i, i2);
        mapEngine = this.parent.mapView.mapEngine;
        padding = this.parent.mapView.screenPadding;
        i = this.parent.mapView.mapWidth - padding.right;
        i2 = padding.top;
        LatLng latLngFarRight = mapEngine.fromScreenLocation(i, i2);
        // Including all four points means the box still covers the corners when a rotated or
        // tilted view makes them a non-rectangular shape.
        LatLngBounds latlngBounds = LatLngBounds.builder().include(latLngNearLeft).include(latLngNearRight).include(latLngFarLeft).include(latLngFarRight).build();
        return new VisibleRegion(latLngNearLeft, latLngNearRight, latLngFarLeft, latLngFarRight, latlngBounds);
    }
}
