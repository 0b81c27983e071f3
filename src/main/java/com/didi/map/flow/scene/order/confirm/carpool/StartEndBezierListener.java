/*
 * Feeds each animator frame's Float value to the start-end mode's bezierCurve, skipping frames
 * while no curve exists; mode must be set first.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.animation.ValueAnimator;

class StartEndBezierListener implements ValueAnimator.AnimatorUpdateListener {
    CarpoolMarkerStartEndMode mode;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (mode.bezierCurve != null) {
            mode.bezierCurve.update((float) animation.getAnimatedValue());
        }
    }
}
