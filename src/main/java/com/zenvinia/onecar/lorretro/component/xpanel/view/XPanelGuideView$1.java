/*
 * Update listener that passes each frame's animated value to the guide view's applyProgress; the
 * animator must produce Float values for the cast to succeed.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.view;

import android.animation.ValueAnimator;

class XPanelGuideView$1 implements ValueAnimator.AnimatorUpdateListener {
    XPanelGuideView guideView;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        guideView.applyProgress(progress);
    }
}
