/*
 * Feeds each animator frame's Float value to the multi-route mode's bezierCurve, skipping frames
 * while no curve exists; mode must be set first.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.animation.ValueAnimator;

class MultiRouteBezierListener implements ValueAnimator.AnimatorUpdateListener {
    CarpoolMarkerMultiRouteMode mode;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (mode.bezierCurve != null) {
            mode.bezierCurve.update((float) animation.getAnimatedValue());
        }
    }
}
