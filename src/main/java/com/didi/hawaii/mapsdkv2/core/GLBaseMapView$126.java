/*
 * Animation update listener that rotates the map around $anchor. On each frame it places setRotate
 * between the two opposite moves of GLBaseMapView$123 and GLBaseMapView$124, inside one set
 * transaction.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.ValueAnimator;
import android.graphics.Point;

class GLBaseMapView$126 implements ValueAnimator.AnimatorUpdateListener {
    public final Point $anchor;
    public final GLBaseMapView mapView;

    public GLBaseMapView$126(GLBaseMapView mapView, Point anchor) {
        this.mapView = mapView;
        this.$anchor = anchor;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value is added to the current rotation, so it acts as a per-frame
        // increment: a current rotation of 30 and a value of 2 give 32.
        float newDegree = ((Float) valueAnimator.getAnimatedValue()).floatValue() + this.mapView.getRotate();
        final float removedXPixel = (float) this.$anchor.x;
        final float removedYPixel = (float) this.$anchor.y;
        // The order (move, rotate, move back) is what makes the rotation pivot on the anchor.
        this.mapView.beginSetTransaction();
        this.mapView.set(new GLBaseMapView$123(this.mapView, removedXPixel, removedYPixel));
        this.mapView.setRotate(newDegree);
        this.mapView.set(new GLBaseMapView$124(this.mapView, removedXPixel, removedYPixel));
        this.mapView.commitSetTransaction();
    }
}
