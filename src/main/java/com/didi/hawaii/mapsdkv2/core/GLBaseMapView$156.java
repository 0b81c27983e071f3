/*
 * Listener for a camera animation that writes $camera's final state into GLBaseMapView when the
 * animation ends or is cancelled. On end it uses the NoSet setters and posts GLBaseMapView$156$1
 * for the notification and the listener call. On cancel it fetches the center through
 * GLBaseMapView$156$2, applies the regular setters inside one set transaction, then notifies and
 * forwards directly.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.Animator;

import androidx.annotation.MainThread;

import com.didi.map.outer.model.LatLng;

class GLBaseMapView$156 implements Animator.AnimatorListener {
    /**
     * Camera whose rotate, skew, scale and center are applied to the view when the animation
     * stops. Its center is overwritten unless $fixCenter is set.
     */
    public final Camera $camera;
    public final boolean $fixCenter;
    /**
     * The center offset is a fraction of the map size, so 0.5, 0.5 is the middle.
     */
    public final float $fractionX;
    public final float $fractionY;
    public final Animator.AnimatorListener $listener;
    public final GLBaseMapView mapView;

    public GLBaseMapView$156(GLBaseMapView mapView, Animator.AnimatorListener listener, float fractionX, float fractionY, boolean fixCenter, Camera camera) {
        this.mapView = mapView;
        this.$listener = listener;
        this.$fractionX = fractionX;
        this.$fractionY = fractionY;
        this.$fixCenter = fixCenter;
        this.$camera = camera;
    }

    @Override
    @MainThread
    public final void onAnimationStart(Animator animator) {
        if (this.$listener != null) {
            this.$listener.onAnimationStart(animator);
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        float screenX = ((float) this.mapView.mapWidth) * this.$fractionX;
        float screenY = ((float) this.mapView.mapHeight) * this.$fractionY;
        LatLng fromScreenLocationSafe = this.mapView.fromScreenLocationSafe(screenX, screenY);
        // If the offset point cannot be unprojected, the method returns without updating the view
        // and without calling the listener's onAnimationEnd.
        if (fromScreenLocationSafe == null) {
            return;
        }
        GLBaseMapView gLBaseMapView = this.mapView;
        gLBaseMapView.setCenterOffsetNoSet(this.$fractionX, this.$fractionY);
        // With $fixCenter set, the camera keeps its own center. Otherwise its center becomes the
        // map point under the offset.
        if (!this.$fixCenter) {
            this.$camera.setCenter(fromScreenLocationSafe);
        }
        gLBaseMapView = this.mapView;
        gLBaseMapView.setRotateNoSet(this.$camera.getRotate());
        gLBaseMapView = this.mapView;
        gLBaseMapView.setSkewNoSet(this.$camera.getSkew());
        gLBaseMapView = this.mapView;
        gLBaseMapView.setScaleNoSet(this.$camera.getScale());
        gLBaseMapView = this.mapView;
        gLBaseMapView.setCenterNoSet(this.$camera.getCenter());
        gLBaseMapView = this.mapView;
        gLBaseMapView.getMainHandler().post(new GLBaseMapView$156$1(this, animator));
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    @MainThread
    public final void onAnimationCancel(Animator animator) {
        // Cancel reads the center synchronously, because futureGet waits for the callable. All
        // properties then change within one transaction.
        this.mapView.beginSetTransaction();
        if (!this.$fixCenter) {
            GLBaseMapView gLBaseMapView = this.mapView;
            LatLng center = (LatLng) GLView.futureGet(gLBaseMapView.get(new GLBaseMapView$156$2(this)));
            // A null result keeps the camera's existing center.
            if (center != null) {
                this.$camera.setCenter(center);
            }
        }
        this.mapView.setCenterOffset(this.$fractionX, this.$fractionY);
        this.mapView.setCenter(this.$camera.getCenter());
        this.mapView.setScale(this.$camera.getScale());
        this.mapView.setRotate(this.$camera.getRotate());
        this.mapView.setSkew(this.$camera.getSkew());
        this.mapView.commitSetTransaction();
        // Unlike onAnimationEnd, the notification and the listener call run on the calling thread
        // rather than through the main handler.
        this.mapView.notifyCameraChanged();
        if (this.$listener != null) {
            this.$listener.onAnimationCancel(animator);
        }
    }
}
