/*
 * Animation listener that removes view from wrapper's bubble container once the animation ends.
 * Both fields must be set before then, because onAnimationEnd reads them without checks.
 */
package com.didi.map.poiconfirm.widget;

import android.view.View;
import android.view.animation.Animation;

class RemoveViewOnAnimationEnd implements Animation.AnimationListener {
    View view;
    PoiConfirmMarkerWrapperView wrapper;

    RemoveViewOnAnimationEnd() {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        wrapper.bubbleLayout.removeView(view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
