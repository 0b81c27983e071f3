/*
 * Runnable posted to the main handler when a GLBaseMapView$156 animation ends. It notifies a
 * camera change, then forwards onAnimationEnd to the parent's listener, if there is one.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.Animator;

class GLBaseMapView$156$1 implements Runnable {
    public final Animator $animator;
    public final GLBaseMapView$156 parent;

    public GLBaseMapView$156$1(GLBaseMapView$156 outer, Animator animator) {
        this.parent = outer;
        this.$animator = animator;
    }

    @Override
    public final void run() {
        // The notification comes before the listener callback, so camera listeners see the final
        // state first.
        this.parent.mapView.notifyCameraChanged();
        if (this.parent.$listener != null) {
            this.parent.$listener.onAnimationEnd(this.$animator);
        }
    }
}
