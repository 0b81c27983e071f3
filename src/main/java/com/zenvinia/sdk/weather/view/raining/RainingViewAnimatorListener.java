/*
 * Stops the assigned RainingView when an animator ends; view must be set before then, or the call
 * fails.
 */
package com.zenvinia.sdk.weather.view.raining;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * {@link RainingView}动画监听
 */

class RainingViewAnimatorListener extends AnimatorListenerAdapter {
    
    RainingView view;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.stop();
    }
}
