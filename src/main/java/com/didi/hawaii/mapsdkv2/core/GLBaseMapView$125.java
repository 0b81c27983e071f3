/*
 * Animation update listener that drives zoom: on each frame it reads the animated Float as the
 * scale and either scales around $anchor or sets the scale directly.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.ValueAnimator;
import android.graphics.PointF;

class GLBaseMapView$125 implements ValueAnimator.AnimatorUpdateListener {
    public final PointF $anchor;
    public final GLBaseMapView mapView;

    public GLBaseMapView$125(GLBaseMapView mapView, PointF anchor) {
        this.mapView = mapView;
        this.$anchor = anchor;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float scale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Anchored scaling needs both useAnchorScale and anchorScaleEnabled. If either is false,
        // setScale is used and $anchor is ignored.
        if (this.mapView.useAnchorScale && this.mapView.anchorScaleEnabled) {
            this.mapView.scaleAroundPoint(scale, this.$anchor.x, this.$anchor.y);
        } else {
            this.mapView.setScale(scale);
        }
    }
}
