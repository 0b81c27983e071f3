/*
 * Animation update listener that pans the engine on each frame by a shrinking share of ($xPixel,
 * $yPixel). It then posts notifyCameraChanged and a camera center update to the main handler.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.didi.map.outer.model.LatLng;

class GLBaseMapView$20 implements ValueAnimator.AnimatorUpdateListener {
    public final float $xPixel;
    public final float $yPixel;
    public final GLBaseMapView mapView;

    public GLBaseMapView$20(GLBaseMapView mapView, float xPixel, float yPixel) {
        this.mapView = mapView;
        this.$xPixel = xPixel;
        this.$yPixel = yPixel;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float fractionX = this.$xPixel;
        float fractionY = this.$yPixel;
        // The per-frame move is pixel × (1 − fraction). For xPixel 100, the move is 75 at fraction
        // 0.25 and 0 at fraction 1.
        fractionX -= this.$xPixel * valueAnimator.getAnimatedFraction();
        fractionY -= this.$yPixel * valueAnimator.getAnimatedFraction();
        this.mapView.mapEngine.moveBy(fractionX, fractionY);
        // The center is read on the updating thread and captured as final, so the posted runnable
        // applies this frame's value even if later frames have moved on.
        final LatLng center = this.mapView.mapEngine.getCenter();
        this.mapView.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                GLBaseMapView$20.this.mapView.notifyCameraChanged();
                GLBaseMapView$20.this.mapView.camera.setCenter(center);
            }
        });
    }
}
